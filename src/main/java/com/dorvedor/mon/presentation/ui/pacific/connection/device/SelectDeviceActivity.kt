/*
 * Lets the patient pick a machine series and, on the series-11 path, a discovered address and a
 * pass key of digits only. Button taps write a DeviceSelection into
 * SelectDeviceViewModel.selections, and the observer turns that into a coordinator call. A
 * connection attempt goes to the Bluetooth repository, and its outcome is handed to the
 * coordinator. Every navigation comes back as a FlowEvent on the coordinator's event flow.
 * onFlowEvent maps each event to the next activity or to finishing this one.
 */
package com.dorvedor.mon.presentation.ui.pacific.connection.device

import Ea.FlowObserver
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.asFlow
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import button.AppButton
import com.dorvedor.mon.R
import com.dorvedor.mon.apollo.type.FgSeries
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.pacific.connection.confirmation.ConnectConfirmationActivity
import com.dorvedor.mon.presentation.ui.pacific.connection.device.SelectDeviceViewModel.DeviceSelection
import com.dorvedor.mon.presentation.ui.pacific.connection.machinecoordinator.MachineRegistrationCoordinatorViewModel
import com.dorvedor.mon.presentation.ui.pacific.connection.machinecoordinator.MachineRegistrationCoordinatorViewModel.FlowEvent
import com.dorvedor.mon.presentation.ui.pacific.connection.setup.BluetoothSetupManualActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.deviceupdate.confirmation.DeviceUpdateConfirmationActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.deviceupdate.manual.DeviceInputActivity
import kotlinx.coroutines.launch
import theme.AppTheme
import theme.Dimens

/**
 * The machine selection of the machine registration, and the host of its coordinator: the series of
 * the machine, then the machine in range with the pass key its screen shows; the coordinator's
 * events open the next steps.
 */
class SelectDeviceActivity : BaseActivity() {
    val viewModel: SelectDeviceViewModel by viewModels { SelectDeviceViewModel.module }
    /**
     * The coordinator decides the registration's next step, and this activity carries out its
     * events.
     */
    val coordinator: MachineRegistrationCoordinatorViewModel by viewModels { MachineRegistrationCoordinatorViewModel.module }

    override fun getBaseViewModel() = viewModel

    override fun remakeServerCall() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // rememberSaveable keeps this flag and the typed pass key across configuration changes
            // and activity recreation.
            var series11 by rememberSaveable { mutableStateOf(false) }
            var passKey by rememberSaveable { mutableStateOf("") }
            AppTheme {
                Column(Modifier.padding(Dimens.horizontalPadding)) {
                    AppButton(stringResource(R.string.select_device_series_10), { viewModel.selections.value = DeviceSelection.AIRSENSE_10_SELECTED })
                    AppButton(stringResource(R.string.select_device_series_11), {
                        viewModel.selections.value = DeviceSelection.AIRSENSE_11_SELECTED
                        // The device list appears only if Bluetooth is already on at the moment of
                        // the tap. Otherwise the observer below starts the manual Bluetooth setup.
                        series11 = viewModel.isBluetoothEnabled()
                    })
                    if (series11) {
                        // The LiveData is turned into a flow and collected as state, so the list
                        // starts empty and recomposes on each update.
                        val devices by viewModel.lazyDevices.asFlow().collectAsState(emptyList())
                        // Anything that is not a digit is dropped as it is typed, so entering
                        // "12-34" leaves "1234".
                        OutlinedTextField(passKey, { passKey = it.filter(Char::isDigit) }, label = { Text(stringResource(R.string.select_device_pass_key)) })
                        devices.forEach { address -> TextButton({ connect(address, passKey) }) { Text(address) } }
                    }
                }
            }
        }
        viewModel.selections.observe(this) { selection ->
            when (selection) {
                // The series-10 choice skips Bluetooth and goes straight to manual registration
                // with an unknown series.
                DeviceSelection.AIRSENSE_10_SELECTED -> coordinator.launchManualRegistration(FgSeries.unknown)
                DeviceSelection.AIRSENSE_11_SELECTED ->
                    if (!viewModel.isBluetoothEnabled()) coordinator.emit(FlowEvent.LaunchBluetoothManualSetup)
                null -> {}
            }
        }
        FlowObserver.observe(this, coordinator.eventFlow, ::onFlowEvent)
    }

    /**
     * The coroutine belongs to lifecycleScope and is cancelled when the activity is destroyed.
     */
    private fun connect(address: String, passKey: String) = lifecycleScope.launch {
        // This is null when no equipment or no last device is known.
        val registered = viewModel.equipmentRepository.myEquipment?.lastDevice?.serial
        coordinator.onAuthenticationOutcome(viewModel.bluetoothRepository.connect(address, passKey, registered))
    }

    private fun onFlowEvent(event: FlowEvent) {
        when (event) {
            FlowEvent.LaunchDeviceUpdateConfirmation -> startActivity(Intent(this, DeviceUpdateConfirmationActivity::class.java))
            is FlowEvent.LaunchConnectConfirmation -> startActivity(Intent(this, ConnectConfirmationActivity::class.java)
                .putExtra(ConnectConfirmationActivity.EXTRA_IS_UPDATE_FLOW, event.isUpdateFlow))
            is FlowEvent.LaunchManualRegistration -> startActivity(Intent(this, DeviceInputActivity::class.java)
                .putExtra(DeviceInputActivity.EXTRA_DEVICE_TYPE, event.deviceType.name))
            FlowEvent.LaunchBluetoothManualSetup -> startActivity(Intent(this, BluetoothSetupManualActivity::class.java))
            // Both finish events simply close this activity, and events not listed here are
            // ignored.
            FlowEvent.Finish, FlowEvent.FinishCanceled -> finish()
            else -> {}
        }
    }
}
