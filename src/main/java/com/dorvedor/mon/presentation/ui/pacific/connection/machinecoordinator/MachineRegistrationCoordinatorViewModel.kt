/*
 * Coordinates a machine registration flow by turning outcomes and back presses into FlowEvent
 * values that a host collects from eventFlow. Each event passes through emit, which sends it on a
 * buffered channel from viewModelScope. The SavedStateHandle keeps two strings, the
 * back-navigation source and the manual-registration device type, so navigateBack can rebuild the
 * right backward step after state is restored.
 */
package com.dorvedor.mon.presentation.ui.pacific.connection.machinecoordinator

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.dorvedor.mon.apollo.type.FgSeries
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class MachineRegistrationCoordinatorViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Main.immediate sends at once when emit is already called on the main thread, instead of
     * posting the send to a later loop pass.
     */
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate

    /**
     * The buffer holds events sent while nothing is collecting. receiveAsFlow gives each event to
     * one collector only, so two collectors would split the events between them.
     */
    private val eventChannel = Channel<FlowEvent>(capacity = Channel.BUFFERED)
    val eventFlow = eventChannel.receiveAsFlow()

    fun emit(event: FlowEvent) {
        // Sending inside a launched coroutine keeps emit non-suspending for callers.
        viewModelScope.launch(mainDispatcher) {
            eventChannel.send(event)
        }
    }

    fun navigateBack() {
        // With no stored source the default is SELECT_DEVICE. A stored name that matches no
        // constant makes valueOf throw IllegalArgumentException.
        val source = savedStateHandle.get<String>(KEY_BACK_NAVIGATION_SOURCE)
            ?.let(BackNavigationSource::valueOf)
            ?: BackNavigationSource.SELECT_DEVICE

        when (source) {
            BackNavigationSource.SELECT_DEVICE -> emit(
                FlowEvent.LaunchSelectDevice(direction = FlowEvent.Direction.BACKWARD)
            )

            BackNavigationSource.MANUAL_REGISTRATION -> {
                // The source is reset before emitting, so the next back press goes to device
                // selection instead of returning here again.
                savedStateHandle[KEY_BACK_NAVIGATION_SOURCE] = BackNavigationSource.SELECT_DEVICE.name

                emit(
                    FlowEvent.LaunchManualRegistration(
                        direction = FlowEvent.Direction.BACKWARD,
                        deviceType = savedStateHandle.get<String>(KEY_MANUAL_REG_DEVICE_TYPE)
                            ?.let(FgSeries::valueOf) ?: FgSeries.air11
                    )
                )
            }
        }
    }

    fun launchManualRegistration(deviceType: FgSeries) {
        // Storing the name lets a later backward LaunchManualRegistration rebuild the same type.
        savedStateHandle[KEY_MANUAL_REG_DEVICE_TYPE] = deviceType.name

        emit(FlowEvent.LaunchManualRegistration(
            direction = FlowEvent.Direction.FORWARD,
            deviceType = deviceType,
        ))
    }

    fun onAuthenticationOutcome(outcome: AuthenticationOutcome) = when (outcome) {
        AuthenticationOutcome.NewDeviceConnected ->
            emit(FlowEvent.LaunchDeviceUpdateConfirmation)
        AuthenticationOutcome.StoredDeviceConnected ->
            emit(FlowEvent.LaunchConnectConfirmation(isUpdateFlow = false))
        // Falls back to manual registration for air11, which also overwrites the stored device
        // type with air11.
        AuthenticationOutcome.ConnectionFailed ->
            launchManualRegistration(FgSeries.air11)
        AuthenticationOutcome.BluetoothConnectionFailed ->
            emit(FlowEvent.LaunchBluetoothManualSetup)
        // Cancel acts like a back press, so where it leads depends on the stored back source.
        AuthenticationOutcome.Canceled ->
            navigateBack()
    }

    enum class AuthenticationOutcome {
        NewDeviceConnected,
        StoredDeviceConnected,
        BluetoothConnectionFailed,
        ConnectionFailed,
        Canceled,
    }

    enum class BluetoothSetupOutcome {
        BluetoothEnabled,
        ManualRegistration,
        Canceled,
    }

    enum class DeviceUpdateConfirmOutcome {
        NewDevice,
        UpdateDevice,
        Canceled,
    }
    enum class DeviceSplashOutcome {
        BluetoothRegistration,
        ManualRegistration,
        BluetoothOff,
        Canceled
    }

    enum class BackNavigationSource {
        SELECT_DEVICE,
        MANUAL_REGISTRATION,
    }

    sealed interface FlowEvent {
        enum class Direction {
            FORWARD,
            BACKWARD,
        }

        data class LaunchSelectDevice(
            val direction: Direction
        ) : FlowEvent

        data class LaunchDeviceSplash(
            val direction: Direction
        ) : FlowEvent

        data object LaunchPairDevice : FlowEvent
        data class LaunchManualRegistration(
            val direction: Direction,
            val deviceType: FgSeries,
        ) : FlowEvent

        data object LaunchBluetoothManualSetup : FlowEvent
        data object LaunchAuthentication : FlowEvent
        data object LaunchDeviceUpdateConfirmation : FlowEvent
        data class LaunchConnectConfirmation(
            val isUpdateFlow: Boolean
        ) : FlowEvent

        data object FinishCanceled : FlowEvent
        data object Finish : FlowEvent
    }

    companion object Initializer {
        private const val KEY_BACK_NAVIGATION_SOURCE = "key_back_navigation_source"
        private const val KEY_MANUAL_REG_DEVICE_TYPE = "key_manual_reg_device_type"

        val module = viewModelFactory {
            initializer {
                MachineRegistrationCoordinatorViewModel(
                    savedStateHandle = createSavedStateHandle()
                )
            }
        }
    }
}
