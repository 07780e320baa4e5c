/*
 * Robolectric tests of the link to AirSense 11 and AirMini machines, run against a MachineHost
 * registered under one address. connect builds a device for that address and connects its manager
 * with the test's Controller and TestScope. ask sends an IPC command and gathers whatever answers
 * the callback delivers. Tests cover pairing, version checks, settings, subscriptions, error
 * replies and timeouts. Timeouts are reached by advancing the scope's virtual clock, and the
 * Controller records the keys stored and the events reported.
 */
package com.dorvedor.devices.rad

import android.app.Application
import android.content.Context
import android.os.Looper
import bluetooth.BluetoothRepository
import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.connection.AppState
import com.dorvedor.bluetooth.arch.connection.DorvedorDevice
import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.devicehost.DeviceHost
import com.dorvedor.devicehost.MachineHost
import com.dorvedor.devices.rad.airmini.connection.AirminiDevice
import com.dorvedor.devices.rad.model.AnalyticsErrors
import com.dorvedor.devices.rad.pacific.connection.As11Device
import com.dorvedor.devices.rad.pacific.connection.As11DeviceController
import com.dorvedor.devices.rad.pacific.handler.As11CheckVersionHandler
import com.dorvedor.devices.rad.pacific.handler.As11KeyExchangeHandler
import com.dorvedor.devices.rad.pacific.ipc.As11IpcRequest
import com.dorvedor.devices.rad.shared.connection.FgState
import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.handler.GetSettingsHandler
import com.dorvedor.devices.rad.shared.handler.SubscriptionHandler
import com.dorvedor.devices.rad.shared.ipc.IpcCommand
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.notification.RMONSubscriptionNotification
import com.dorvedor.devices.rad.shared.rpc.request.GetVersionRpcRequest
import com.dorvedor.devices.rad.shared.rpc.response.ErrorRpc
import com.dorvedor.devices.rad.shared.rpc.response.SettingsResponse
import com.dorvedor.devices.rad.shared.rpc.response.VersionRpc
import com.dorvedor.mon.common.enums.GeneralEvent
import com.dorvedor.mon.common.network.Verb
import com.dorvedor.mon.common.response.RMONResponse
import com.dorvedor.mon.common.response.ResponseCallback
import com.dorvedor.mon.data.model.AnalyticsName
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.ui.pacific.connection.machinecoordinator.MachineRegistrationCoordinatorViewModel.AuthenticationOutcome
import core.BleRawData
import json.JsonData
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MachineLinkTest {
    private val address = "00:11:22:33:44:77"
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * UnconfinedTestDispatcher runs launched work at once. Time passes only when the tests call
     * testScheduler.advanceTimeBy.
     */
    private val scope = TestScope(UnconfinedTestDispatcher())
    /**
     * JUnit creates a new test instance for each test, so each test starts with a fresh Controller
     * and an empty received flow.
     */
    private val controller = Controller(context)
    /**
     * replay = 10 keeps recent notifications in replayCache, where the subscription test reads the
     * last one.
     */
    private val received = MutableSharedFlow<AccessoryNotification>(replay = 10)

    @After
    fun tearDown() {
        DeviceHost.remove(address)
    }

    /**
     * The device constructor is passed in, so the same helper builds both As11Device and
     * AirminiDevice links.
     */
    private fun connect(machine: MachineHost, device: (android.bluetooth.BluetoothDevice) -> DorvedorDevice<FgState>): BluetoothManager<FgState> {
        DeviceHost.add(address, machine)
        val adapter = context.getSystemService(android.bluetooth.BluetoothManager::class.java).adapter
        val machineDevice = device(adapter.getRemoteDevice(address))
        return machineDevice.createBluetoothManager({ context }, scope).also { it.connect(machineDevice, controller, received) }
    }

    /**
     * Returns the list the callback fills. It can still be empty when the call returns if no
     * answer has arrived yet, as in the timeout test.
     */
    private fun BluetoothManager<FgState>.ask(
        command: IpcCommand,
        data: android.os.Bundle? = null,
        type: RadDeviceType = RadDeviceType.AIRSENSE_11
    ): List<RMONResponse<JsonData>> {
        val answers = mutableListOf<RMONResponse<JsonData>>()
        processRequest(IpcRequest(command, address, type, data, ResponseCallback { answers += it }))
        return answers
    }

    /**
     * Pairs with the machine's own pass key and then checks the version, so later requests run on
     * an authenticated link.
     */
    private fun pairedAs11(machine: MachineHost): BluetoothManager<FgState> {
        val manager = connect(machine, ::As11Device)
        manager.ask(IpcCommand.GET_PAIR_KEY, As11KeyExchangeHandler.createGetPairKeyBundle(machine.passKey))
        manager.processRequest(As11IpcRequest(IpcCommand.CHECK_VERSION, address, null, null, null))
        return manager
    }

    @Test
    fun pairingThenSessionKeyThenGetSettingsGivesTheMachinesSettings() {
        val machine = MachineHost(passKey = "2468").apply { activeTherapyProfile = "CPAP" }
        val manager = connect(machine, ::As11Device)
        // A fresh AirSense 11 link starts out not authenticated.
        assertEquals(AppState.NOT_AUTHENTICATED, manager.connectionStatus.value.appState)

        val paired = manager.ask(IpcCommand.GET_PAIR_KEY, As11KeyExchangeHandler.createGetPairKeyBundle("2468"))
        assertTrue(paired.single().isSuccessful)
        // Pairing stored the master key through storeMasterPairKey, and the test expects that to
        // make a reconnect possible.
        assertTrue(controller.canReconnect(address))

        manager.processRequest(As11IpcRequest(IpcCommand.CHECK_VERSION, address, null, null, null))
        // Only after the version check does the app state become NORMAL.
        assertEquals(AppState.NORMAL, manager.connectionStatus.value.appState)

        val settings = manager.ask(IpcCommand.GET_SETTINGS, GetSettingsHandler.createBundleForAllSettings(RadDeviceType.AIRSENSE_11))
            .single().content as SettingsResponse
        assertEquals("CPAP", settings.activeTherapyProfile)
        assertEquals(FgState.STANDBY, settings.fgState)
        // A delta of 0.0 requires the nested profile value to be exactly 20.0.
        assertEquals(20.0, settings.therapyProfiles!!.asJsonObject["CPAP"].asJsonObject["MaxPressure"].asDouble, 0.0)
    }

    @Test
    fun subscribedStateUpdatesTheFgStateAndASystemErrorSetsSystemError() {
        val machine = MachineHost(type = RadDeviceType.AIRMINI)
        val manager = connect(machine, ::AirminiDevice)
        // Connecting alone already called createDevice, which kept the machine's version in the
        // Controller.
        assertEquals("AirMini", controller.version?.flowGenerator?.productName)

        assertTrue(manager.ask(IpcCommand.HEARTBEAT, type = RadDeviceType.AIRMINI).single().isSuccessful)
        machine.heartBeat()
        val subscribed = manager.ask(IpcCommand.SUBSCRIBE, SubscriptionHandler.createBundle(RadDeviceType.AIRMINI), RadDeviceType.AIRMINI)
        assertTrue(subscribed.single().isSuccessful)
        // A successful subscription leaves the state UNKNOWN until the machine reports one.
        assertEquals(FgState.UNKNOWN, manager.connectionStatus.value.deviceState)

        machine.setState(FgState.THERAPY)
        // With the unconfined dispatcher, the host's state change shows up in connectionStatus
        // without any waiting.
        assertEquals(FgState.THERAPY, manager.connectionStatus.value.deviceState)
        machine.raiseSystemError("E21")
        assertEquals(FgState.SYSTEM_ERROR, manager.connectionStatus.value.deviceState)
        // The system error also reaches received as a subscription notification that carries the
        // error text.
        assertEquals("E21", (received.replayCache.last() as RMONSubscriptionNotification).notification.error)
    }

    @Test
    fun anErrorReplyAndATimeoutGiveTheirIpcAnswers() {
        val machine = MachineHost()
        val manager = pairedAs11(machine)
        // The system error is raised before the request, so the machine refuses ENTER_THERAPY.
        machine.raiseSystemError("E21")

        val refused = manager.ask(IpcCommand.ENTER_THERAPY).single()
        assertFalse(refused.isSuccessful)
        assertEquals(-32020, refused.errorCode)
        assertEquals(FgState.SYSTEM_ERROR, manager.connectionStatus.value.deviceState)

        machine.answering = false
        val answers = manager.ask(IpcCommand.GET_SETTINGS, GetSettingsHandler.createBundleForFgState(RadDeviceType.AIRSENSE_11))
        // With the machine not answering, no answer exists until virtual time passes the request's
        // wait.
        assertTrue(answers.isEmpty())
        scope.testScheduler.advanceTimeBy(60_001)
        // After the clock moves, the pending request is answered once, with the TIMEOUT error
        // code.
        assertEquals(ErrorRpc.TIMEOUT, answers.single().errorCode)
    }

    @Test
    fun aMaskFitIsAnsweredWithTheMachinesStateAndTheLinkGoesOn() {
        val manager = pairedAs11(MachineHost())

        assertTrue(manager.ask(IpcCommand.ENTER_MASK_FIT).single().isSuccessful)
        assertEquals(FgState.MASK_FIT, manager.connectionStatus.value.deviceState)
        // The link still accepts requests after the mask fit, shown by DISCONNECT succeeding.
        assertTrue(manager.ask(IpcCommand.DISCONNECT).single().isSuccessful)
    }

    @Test
    fun anAirminiRefusalIsAnsweredAsTheMachinesError() {
        val manager = connect(MachineHost(type = RadDeviceType.AIRMINI, passKey = "1357"), ::AirminiDevice)

        val refused = manager.ask(IpcCommand.GET_PAIR_KEY, As11KeyExchangeHandler.createGetPairKeyBundle("0000"), RadDeviceType.AIRMINI).single()
        // The refusal passes on the machine's own error code and message.
        assertEquals(-32010, refused.errorCode)
        assertEquals("Wrong pass key", refused.errorMessage)
        // A wrong key does not block a later attempt with the right one.
        assertTrue(manager.ask(IpcCommand.GET_PAIR_KEY, As11KeyExchangeHandler.createGetPairKeyBundle("1357"), RadDeviceType.AIRMINI).single().isSuccessful)
    }

    @Test
    fun pairingRefusesAMachineThatNeedsANewerApp() {
        // Unlike the other tests, this one goes through the app's BluetoothRepository instead of a
        // manager built here.
        DeviceHost.add(address, MachineHost(rpcVersion = "3.0"))
        val bluetooth = RMONApplication.getAppComponent().sharedRepository(SharedId.BLUETOOTH_FG) as BluetoothRepository
        var outcome: AuthenticationOutcome? = null
        MainScope().launch { outcome = bluetooth.connect(address, "4711", null) }
        // Idling the main looper runs the launched connect. outcome stays null if connect has not
        // finished by then.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AuthenticationOutcome.ConnectionFailed, outcome)
    }

    @Test
    fun versionCheckFlagsAnIncompatibleMachineAndGivesUpAfterTwoFailures() {
        val machine = MachineHost(rpcVersion = "2.0")
        val manager = pairedAs11(machine)
        // With this machine, pairedAs11 ends in APP_UPGRADE_REQUIRED instead of NORMAL.
        assertEquals(AppState.APP_UPGRADE_REQUIRED, manager.connectionStatus.value.appState)
        val handler = As11CheckVersionHandler(IpcRequest(IpcCommand.CHECK_VERSION, address, RadDeviceType.AIRSENSE_11))
        // A version-check handler is built and wired by hand, so its callbacks can be fed version
        // requests directly.
        handler.assignFields(controller, @Suppress("UNCHECKED_CAST") (manager as BluetoothManager<JsonData>))

        manager.sendBleRequest(GetVersionRpcRequest(RadDeviceType.AIRSENSE_11).apply { callback = handler.RpcResponseCallback(this) })
        assertEquals(AppState.APP_UPGRADE_REQUIRED, manager.connectionStatus.value.appState)
        // A repeated version check keeps the state and reports APP_DEPRECATED, with RPC_MISMATCH
        // and the controller's MCID as parameters.
        assertEquals(mapOf("REASON" to "RPC_MISMATCH", "APP_GUID" to controller.MCID), controller.events.last { it.first == GeneralEvent.APP_DEPRECATED }.second)

        machine.answering = false
        // Two version requests go unanswered. Once the clock moves, the test expects an
        // RPC_ERROR_9 event and a disconnected link.
        repeat(2) { manager.sendBleRequest(GetVersionRpcRequest(RadDeviceType.AIRSENSE_11).apply { callback = handler.RpcResponseCallback(this) }) }
        scope.testScheduler.advanceTimeBy(310_000)
        assertTrue(controller.events.any { it.second?.get("NUMBER") == AnalyticsErrors.RPC_ERROR_9.number.toString() })
        assertEquals(AppState.DISCONNECTED, manager.connectionStatus.value.appState)

        // once the first link has settled, a later link's first failed version check is retried
        scope.testScheduler.advanceTimeBy(1_000_000)
        // This count is taken before the later link's failure, so the comparison below shows
        // whether that failure reported another RPC_ERROR_9.
        val givenUp = controller.events.count { it.second?.get("NUMBER") == AnalyticsErrors.RPC_ERROR_9.number.toString() }
        val later = As11CheckVersionHandler(IpcRequest(IpcCommand.CHECK_VERSION, address, RadDeviceType.AIRSENSE_11))
        later.assignFields(controller, @Suppress("UNCHECKED_CAST") (connect(MachineHost().apply { answering = false }, ::As11Device) as BluetoothManager<JsonData>))
        later.handleError(ErrorRpc.timeoutError())
        // An unchanged count means this single failure was not given up on.
        assertEquals(givenUp, controller.events.count { it.second?.get("NUMBER") == AnalyticsErrors.RPC_ERROR_9.number.toString() })
    }

    /**
     * Keeps master keys and client ids in maps and records every reported event, so tests can
     * check what the link stored and reported. Network requests do nothing, and the device reports
     * no internet connection.
     */
    class Controller(override val appContext: Context) : As11DeviceController() {
        private val keys = mutableMapOf<String, String>()
        private val clientIds = mutableMapOf<String, String>()
        val events = mutableListOf<Pair<AnalyticsName, Map<String, String>?>>()
        var version: VersionRpc? = null

        override val MCID = "app-guid-1"
        override val isEncryptionEnabled = true

        /**
         * Keeps the machine's version specification, which the AirMini test reads back as
         * productName.
         */
        override fun createDevice(deviceId: String, deviceSpecifications: VersionRpc) = true.also { version = deviceSpecifications }
        override fun getMasterPairKey(fgIdentifier: String) = keys[fgIdentifier].orEmpty()
        /**
         * Keys are stored by fullIdentifier and read back by fgIdentifier, both in the same map.
         */
        override fun storeMasterPairKey(masterKey: String, fullIdentifier: String) = true.also { keys[fullIdentifier] = masterKey }
        override fun forgetKeyForDevice(deviceId: String) {
            keys.remove(deviceId)
        }
        override fun updateTimeDifferenceWithPhone(deviceId: String, timeInSeconds: Int) = true
        override fun updateLastAuthenticatedConnectionTime(deviceId: String, date: Date) = true
        override fun reportEvent(eventName: AnalyticsName, params: Map<String, String>?) {
            events += eventName to params
        }
        override fun getClientId(deviceId: String) = clientIds[deviceId].orEmpty()
        override fun isConnectedToInternet() = false
        override fun sendNetworkRequest(verb: Verb, url: String, data: String, headers: Map<String, String>?, callback: ResponseCallback<BleRawData>) {}
        override fun storeClientId(clientId: String, deviceId: String) = true.also { clientIds[deviceId] = clientId }
    }
}
