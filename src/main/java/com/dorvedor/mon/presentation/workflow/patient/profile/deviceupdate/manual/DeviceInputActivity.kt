/*
 * Lets the patient type a machine's serial and device numbers and looks the machine up on the
 * server. The two typed values live in plain fields that the screen's callbacks write. isLoading
 * and showError are Compose state, so changing them rebuilds the DeviceInputUiModel passed to
 * DeviceInputScreen. The primary button runs findMachine, which calls the server off the main
 * thread and stores the parsed machine in the shared Bluetooth repository. It then opens
 * DeviceUpdateConfirmationActivity and closes this screen. The secondary button only closes the
 * screen.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.deviceupdate.manual

import Zb.RadBluetoothSharedRepository
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.lifecycle.lifecycleScope
import com.dorvedor.backend.findMachine
import com.dorvedor.mon.R
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.workflow.patient.profile.deviceupdate.confirmation.DeviceUpdateConfirmationActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.MyEquipmentData
import json.GsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.AppTheme

/**
 * The manual machine registration that the coordinator starts: the serial and device numbers of the
 * machine's tag, looked up on the server; the machine found goes on to the device update confirmation.
 */
class DeviceInputActivity : BaseActivity() {
    /**
     * These are plain fields, not Compose state, so typing does not recompose the screen. They are
     * read only when findMachine runs.
     */
    private var serial = ""
    private var deviceNumber = ""
    /**
     * Both are Compose state read inside setContent. Each write recomposes the screen with a new
     * ui model, so the spinner and the error follow the lookup.
     */
    private var isLoading by mutableStateOf(false)
    private var showError by mutableStateOf(false)

    override fun getBaseViewModel() = null

    /**
     * Whenever BaseActivity calls remakeServerCall, the lookup runs again with the serial and
     * device number as they are at that moment.
     */
    override fun remakeServerCall() = findMachine()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                DeviceInputScreen(
                    uiModel = DeviceInputUiModel(
                        title = R.string.manual_entry_title,
                        deviceTagImage = null,
                        primaryDescription = getString(R.string.manual_entry_description),
                        secondaryDescription = getString(R.string.manual_entry_image_note),
                        errorMessage = getString(R.string.manual_entry_error),
                        serialFieldRegex = SERIAL_NUMBER_PATTERN,
                        serialFieldText = getString(R.string.manual_entry_serial),
                        serialHint = getString(R.string.manual_entry_serial_hint),
                        deviceFieldRegex = DEVICE_NUMBER_PATTERN,
                        deviceFieldText = getString(R.string.manual_entry_device),
                        deviceHint = getString(R.string.manual_entry_device_hint),
                        primaryButtonText = getString(R.string.manual_entry_find),
                        secondaryButtonText = getString(R.string.manual_entry_no_machine),
                        isLoading = isLoading,
                        showError = showError,
                        topBarIcon = rememberVectorPainter(Icons.AutoMirrored.Filled.ArrowBack),
                    ),
                    onTopAppBarClick = ::onHandleBackPress,
                    onPrimaryButtonClick = ::findMachine,
                    onSecondaryButtonClick = ::finish,
                    onUpdateSerialNumber = { serial = it },
                    onUpdateDeviceNumber = { deviceNumber = it },
                )
            }
        }
    }

    private fun findMachine() {
        // This is set before the coroutine starts, so the spinner shows at once.
        isLoading = true
        // lifecycleScope runs on the main thread and is cancelled when the activity is destroyed.
        // After that, no state is set and no screen is opened.
        lifecycleScope.launch {
            val answer = withContext(Dispatchers.IO) { RMONApplication.getAppComponent().appSyncClient().findMachine(serial, deviceNumber) }
            isLoading = false
            // When the server returns no data, the error shows and the return below keeps this
            // screen open. If the data parses to null, the screen also stays open, but without the
            // error.
            showError = answer.data == null
            val machine = answer.data?.let { GsonHolder.gson.fromJson(it, MyEquipmentData.FgDevice::class.java) } ?: return@launch
            (RMONApplication.getAppComponent().sharedRepository(SharedId.BLUETOOTH) as RadBluetoothSharedRepository).connectedMachine = machine
            // The machine is stored in the shared repository before the confirmation screen
            // starts. finish() then closes this form, so Back does not return to it.
            startActivity(Intent(this@DeviceInputActivity, DeviceUpdateConfirmationActivity::class.java))
            finish()
        }
    }

    companion object {
        const val EXTRA_DEVICE_TYPE = "com.dorvedor.mon.presentation.workflow.patient.profile.deviceupdate.manual.device_type"
    }
}
