/*
 * Shows a confirmation screen for a patient's new or replacement device and drives it from
 * DeviceUpdateConfirmationViewModel's state, event and uiState flows. Creation registers a back
 * handler when the new device is Bluetooth connected, renders the Compose screen, then observes
 * the flows: a MaskSelection event posts missing equipment and closes, an error shows a dialog,
 * and success opens the connection confirmation screen. When no serial number was collected, an
 * alert offers to disconnect and return to device selection. Back presses and four known admission
 * error messages go through custom dialogs before falling back to BaseActivity behaviour.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.deviceupdate.confirmation

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import backpress.BackPressHandler
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.pacific.connection.confirmation.ConnectConfirmationActivity
import com.dorvedor.mon.presentation.ui.pacific.connection.device.SelectDeviceActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.deviceupdate.confirmation.DeviceUpdateConfirmationViewModel.DeviceUpdateConfirmationUiState
import com.dorvedor.mon.presentation.workflow.patient.profile.deviceupdate.confirmation.DeviceUpdateConfirmationViewModel.Event
import dialogs.Dialogs
import errordialog.PatientErrorDialogData
import logging.Logger
import Ea.FlowObserver
import options.DialogAdditionalOptions
import options.EdgeToEdgeOption
import resource.Resource
import statusbar.SetStatusBarColor
import statusbar.StatusBarColor
import theme.AppTheme

class DeviceUpdateConfirmationActivity : BaseActivity() {

    /**
     * Built lazily through the view model's factory and handed to BaseActivity by
     * getBaseViewModel, so base dialogs and retries use this same instance.
     */
    val viewModel: DeviceUpdateConfirmationViewModel by viewModels { DeviceUpdateConfirmationViewModel.factory }

    override fun getBaseViewModel() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs once at creation: the handler is registered only if newDeviceInfo exists and
        // isBtConnected is true at that moment, and a later change in connection does not register
        // it.
        viewModel.deviceUpdateConfirmationUiState.newDeviceInfo?.let { device ->
            if (device.isBtConnected) {
                BackPressHandler.register(this) { onHandleBackPress() }
            }
        }

        setContent {
            // Collected with lifecycle awareness, so the loading flag passed below updates while
            // the activity is started.
            val uiState by viewModel.uiState.collectAsStateWithLifecycle()
            val deviceUpdateConfirmationUiState = viewModel.deviceUpdateConfirmationUiState
            AppTheme {
                SetStatusBarColor(StatusBarColor.WHITE)
                // Arguments in order: loading flag, back action, device cards, update button label
                // from a string resource id, and the save click handler.
                DeviceUpdateConfirmationScreen(
                    uiState is Resource.Loading,
                    ::onHandleBackPress,
                    getDeviceInformationExpandableData(deviceUpdateConfirmationUiState),
                    getString(viewModel.deviceUpdateConfirmationUiState.updateButtonResId),
                    viewModel::onUpdateSaveClicked,
                )
            }
        }

        // Only MaskSelection is handled here; every other event is ignored by this observer.
        FlowObserver.observe(this, viewModel.event) { event ->
            when (event) {
                Event.MaskSelection -> {
                    viewModel.postMissingEquipment()
                    finish()
                }

                else -> {}
            }
        }
        FlowObserver.observe(this, viewModel.uiState) { uiState ->
            when (uiState) {
                is Resource.Error -> showPatientErrorDialog(PatientErrorDialogData(uiState.title, uiState.message))
                is Resource.Success -> {
                    // The extra is true only when a current device exists, meaning an existing
                    // device is being replaced rather than a first device set up; this matches the
                    // two-card layout built in getDeviceInformationExpandableData.
                    val intent = Intent(this, ConnectConfirmationActivity::class.java)
                    intent.putExtra(
                        "com.dorvedor.mon.presentation.ui.pacific.connection.confirmation.is_update_flow",
                        viewModel.deviceUpdateConfirmationUiState.currentDeviceInfo != null
                    )
                    startActivity(intent)
                    finish()
                }

                else -> {
                }
            }
        }

        // The safe call also yields null when newDeviceInfo itself is missing, so a missing device
        // is treated like a missing serial number.
        if (viewModel.deviceUpdateConfirmationUiState.newDeviceInfo?.serialNumber == null) {
            val message = getString(R.string.com_dorvedor_refactor_no_serial_number_collected)
            val title = getString(R.string.com_dorvedor_refactor_title_personal_device_connection_issue)

            val dialogAdditionalOptions = DialogAdditionalOptions(
                isCancelable = true,
                isCancelableOnTouchOutside = true,
                edgeToEdgeOption = EdgeToEdgeOption.DEFAULT
            )

            // FLAG_ACTIVITY_CLEAR_TOP brings an existing SelectDeviceActivity in the task forward
            // and clears the activities above it; this screen is then finished too.
            val disconnectAndSelectDevice = {
                viewModel.disconnect()

                startActivity(
                    Intent(this, SelectDeviceActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )

                finish()
            }

            // Because the dialog is cancelable, dismissing it by back or an outside touch skips
            // the disconnect and leaves this screen open.
            Dialogs.showAlertDialog(
                this,
                message = message,
                title = title,
                dialogAdditionalOptions = dialogAdditionalOptions,
                onConfirmed = disconnectAndSelectDevice,
                messageId = R.string.com_dorvedor_refactor_no_serial_number_collected,
                baseViewModel = viewModel
            )
        }
    }

    override fun onHandleBackPress() {
        // While the device is still connected, ask before disconnecting and leaving
        viewModel.deviceUpdateConfirmationUiState.newDeviceInfo?.let { device ->
            if (device.isBtConnected) {
                val message = getString(R.string.com_dorvedor_refclib_alert_disconnect)

                val title = getString(R.string.com_dorvedor_refclib_title_alert)
                // Confirming disconnects before the base back handling runs; choosing the cancel
                // button leaves the device connected and the screen open.
                Dialogs.showAlertDialog(
                    this,
                    message = message,
                    title = title,
                    onConfirmed = {
                        viewModel.disconnect()
                        super.onHandleBackPress()
                    },
                    cancelButtonText = getString(R.string.com_dorvedor_refclib_button_no),
                    messageId = R.string.com_dorvedor_refclib_alert_disconnect,
                    baseViewModel = viewModel
                )

                // Returning here stops the base back handling from running at once, so leaving
                // waits for the user's answer in the dialog.
                return
            }
        }

        super.onHandleBackPress()
    }

    /**
     * Retry requests from BaseActivity are delegated to the view model.
     */
    override fun remakeServerCall() {
        viewModel.remakeServerCall()
    }

    /**
     * The dialog button routes through onHandleBackPress, so if the device is still connected the
     * disconnect prompt follows before leaving.
     */
    private fun showDeviceErrorDialog(errorMessage: String, @StringRes errorMessageId: Int) {
        Dialogs.showErrorDialog(
            activity = this,
            message = errorMessage,
            title = getString(R.string.com_dorvedor_refactor_title_personal_device_connection_issue),
            onClick = { onHandleBackPress() },
            onLinkObject = null,
            messageId = errorMessageId,
            baseViewModel = viewModel
        )
    }

    /**
     * Matches the error text against the resolved strings of four admission errors; for example, a
     * message equal to getString of the device-not-found resource shows the device dialog with
     * that id, and any other text falls through to the base dialog.
     */
    override fun showPatientErrorDialog(patientErrorDialogData: PatientErrorDialogData, onDismissListener: (() -> Unit)?) {
        val errorMessage = patientErrorDialogData.message

        listOf(
            R.string.com_dorvedor_refactor_error_admission_licence_not_found,
            R.string.com_dorvedor_refactor_error_admission_device_not_found,
            R.string.com_dorvedor_refactor_error_admission_bt_device_id,
            R.string.com_dorvedor_refactor_error_admission_bt_device_id_not_found,
        )
            .map { localizedMessageId -> Pair(localizedMessageId, getString(localizedMessageId)) }
            .firstOrNull { it.second == errorMessage }?.first
            ?.let { localizedMessageId ->
                showDeviceErrorDialog(errorMessage, localizedMessageId)
                // A non-local return from the inline let, so the base dialog is not shown as well.
                return
            }

        super.showPatientErrorDialog(patientErrorDialogData, onDismissListener)
    }

    /**
     * Both devices give two expandable cards, current first then new; only the new device gives
     * one fixed card; with no new device an error is logged and an empty list returned, even if a
     * current device exists.
     */
    fun getDeviceInformationExpandableData(deviceUpdateConfirmationUiState: DeviceUpdateConfirmationUiState): List<DeviceInformationExpandableData> {
        val currentDevice = deviceUpdateConfirmationUiState.currentDeviceInfo
        val newDevice = deviceUpdateConfirmationUiState.newDeviceInfo

        val data = mutableListOf<DeviceInformationExpandableData>()

        if (currentDevice != null && newDevice != null) {
            data.addAll(
                listOf(
                    DeviceInformationExpandableData(
                        header = R.string.com_dorvedor_refactor_personal_device_setup_current_personal_device,
                        machineImageRes = currentDevice.imageRes,
                        machineLogoRes = currentDevice.deviceLogo,
                        model = currentDevice.getModelName(this),
                        serialNumber = currentDevice.getSerialNumber(this),
                        isExpandable = true
                    ),
                    DeviceInformationExpandableData(
                        header = R.string.com_dorvedor_refactor_personal_device_setup_new_personal_device,
                        machineImageRes = newDevice.imageRes,
                        machineLogoRes = newDevice.deviceLogo,
                        model = newDevice.getModelName(this),
                        serialNumber = newDevice.getSerialNumber(this),
                        isExpandable = true
                    )
                )
            )
        } else if (newDevice != null) {
            data.add(
                DeviceInformationExpandableData(
                    header = R.string.com_dorvedor_refactor_personal_device_setup_your_personal_device_details,
                    machineImageRes = newDevice.imageRes,
                    machineLogoRes = newDevice.deviceLogo,
                    model = newDevice.getModelName(this),
                    serialNumber = newDevice.getSerialNumber(this),
                    isExpandable = false
                )
            )
        } else {
            Logger.error("com.dorvedor.mon.ui", "Missing device information to display!", null)
        }

        // toList gives the caller a read-only copy rather than the mutable builder.
        return data.toList()
    }

    companion object {
        private const val PREFIX = "com.dorvedor.mon.presentation.workflow.patient.profile.deviceupdate.confirmation"
        /**
         * Formed by appending _MISSING_EQUIPMENT to the package-based prefix, which keeps the key
         * distinct from keys of other screens.
         */
        const val MISSING_EQUIPMENT_TYPE = "${PREFIX}_MISSING_EQUIPMENT"
    }
}
