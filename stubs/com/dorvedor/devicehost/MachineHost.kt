// Stand-in for a therapy machine (an AirMini or an AirSense 11) on its machine link. It holds its
// version, the RPCs it speaks, its flow generator's state, its settings, the pass key its screen
// shows and the keys of the phones paired with it, and answers the JSON-RPC the app writes to its
// TX characteristic from that state on its RX characteristic, FIG-framed; once a session key is
// agreed, both ways are encrypted with it. Subscribed changes, heartbeats and stream samples go
// out as notifications.
package com.dorvedor.devicehost

import codec.ByteCodec
import com.dorvedor.devices.rad.airmini.connection.AirminiDevice
import com.dorvedor.devices.rad.airmini.fig.FigLink
import com.dorvedor.devices.rad.shared.connection.FgState
import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import json.GsonHolder
import java.security.SecureRandom
import java.util.UUID

class MachineHost(
    private val type: RadDeviceType = RadDeviceType.AIRSENSE_11,
    val passKey: String = "4711",
    private val serialNumber: String = "23211234567",
    private val softwareVersion: String = "SX585-0401",
    rpcVersion: String = "1.0"
) : HostedDevice() {
    var fgState = FgState.STANDBY
        private set
    var activeTherapyProfile = "AutoSet"
    var minPressure = 4.0f
    var maxPressure = 20.0f
    var therapyHours = 1234
    /** The flow generator settings that the app's options edit, by name. */
    val fgSettings = mutableMapOf<String, Any?>("ClimateControl" to "Auto", "HumidityLevel" to 4, "RampEnable" to true, "RampTime" to 20)
    var supportedRpcs: Map<String, String> = METHODS.associateWith { rpcVersion }

    /** False: the machine takes requests and answers none of them. */
    var answering = true

    private class MachineError(val code: Int, message: String, val data: String? = null) : Exception(message)

    private val link = FigLink()
    private val pairKeys = mutableMapOf<String, String>()
    private val subscriptions = mutableMapOf<Int, List<String>>()
    private val streams = mutableMapOf<Int, List<String>>()
    private var lastId = 0

    override fun read(characteristic: UUID): ByteArray = ByteArray(0)

    override fun write(characteristic: UUID, value: ByteArray): ByteArray? {
        if (characteristic != AirminiDevice.TX_CHAR_UUID) return null
        val message = link.decode(value, true) ?: return null
        val request = JsonParser.parseString(message).asJsonObject
        if (!answering) return null
        val id = request.get("id")?.asInt
        val afterAnswer = mutableListOf<() -> Unit>()
        val answer = try {
            JsonObject().apply { add("result", call(request.get("method").asString, request.get("params"), afterAnswer)) }
        } catch (e: MachineError) {
            val error = JsonObject().apply {
                addProperty("code", e.code)
                addProperty("message", e.message)
                e.data?.let { addProperty("data", it) }
            }
            JsonObject().apply { add("error", error) }
        }
        answer.addProperty("jsonrpc", "2.0")
        id?.let { answer.addProperty("id", it) }
        send(answer)
        afterAnswer.forEach { it() }
        return null
    }

    private fun call(method: String, params: JsonElement?, afterAnswer: MutableList<() -> Unit>): JsonElement {
        val named = params?.takeIf { it.isJsonObject }?.asJsonObject
        return when (method) {
            "GetPairKey" -> {
                val given = named?.get(if (type == RadDeviceType.AIRSENSE_11) "PassKey" else "passKey")?.asString
                if (given != passKey) throw MachineError(-32010, "Wrong pass key")
                val clientId = "client-${pairKeys.size + 1}"
                val key = randomKey()
                pairKeys[clientId] = key
                result("MasterPairKey" to key, "ClientId" to clientId.takeIf { type == RadDeviceType.AIRSENSE_11 })
            }
            "GetSessionKey" -> {
                val key = named?.get(if (type == RadDeviceType.AIRSENSE_11) "MasterPairKey" else "masterPairKey")?.asString
                val known = if (type == RadDeviceType.AIRSENSE_11) pairKeys[named?.get("ClientId")?.asString] == key else key in pairKeys.values
                if (key == null || !known) throw MachineError(-32011, "Unknown pair key")
                val sessionKey = randomKey()
                afterAnswer += { link.sessionKey = sessionKey }
                result("SessionKey" to sessionKey)
            }
            "DiscardPairKey" -> {
                pairKeys.clear()
                afterAnswer += { link.sessionKey = null }
                GsonHolder.gson.toJsonTree(true)
            }
            "Disconnect" -> GsonHolder.gson.toJsonTree(true)
            "GetVersion" -> GsonHolder.gson.toJsonTree(
                mapOf(
                    "FlowGenerator" to mapOf(
                        "SerialNumber" to serialNumber,
                        "ProductName" to if (type == RadDeviceType.AIRSENSE_11) "AirSense 11" else "AirMini",
                        "SoftwareVersion" to softwareVersion,
                        "SupportedRpcs" to mapOf("Rpcs" to supportedRpcs)
                    )
                )
            )
            "Get" -> GsonHolder.gson.toJsonTree(params!!.asJsonArray.associate { it.asString to node(it.asString) })
            "GetFgSettings" -> GsonHolder.gson.toJsonTree(params?.asJsonArray?.associate { it.asString to fgSetting(it.asString) } ?: fgSettings)
            "SetFgSettings" -> {
                if (fgState == FgState.THERAPY) throw MachineError(-32030, "Settings cannot change during therapy")
                val values = named?.entrySet()?.associate { (name, value) ->
                    fgSetting(name)
                    name to GsonHolder.gson.fromJson(value, Any::class.java)
                }.orEmpty()
                fgSettings.putAll(values)
                GsonHolder.gson.toJsonTree(values.keys.associateWith { fgSettings[it] })
            }
            "EnterStandby" -> enter(FgState.STANDBY)
            "EnterTherapy" -> enter(FgState.THERAPY)
            "EnterMaskFit" -> enter(FgState.MASK_FIT)
            "EnterTestDrive" -> enter(FgState.TEST_DRIVE)
            "Subscribe" -> {
                val dataIds = named?.getAsJsonArray("DataIds")?.map { it.asString }.orEmpty()
                val subscriptionId = ++lastId
                subscriptions[subscriptionId] = dataIds
                result("SubscriptionId" to subscriptionId)
            }
            "StartStream" -> {
                val dataIds = named?.getAsJsonArray("DataIds")?.map { it.asString }.orEmpty()
                val streamId = ++lastId
                streams[streamId] = dataIds
                result("StreamId" to streamId, "DataIds" to dataIds)
            }
            else -> throw MachineError(-32601, "Method not found: $method")
        }
    }

    private fun node(name: String): Any = when (name) {
        "FGState" -> fgState.serializedName
        "SerialNumber" -> serialNumber
        "ActiveTherapyProfile" -> activeTherapyProfile
        "TherapyProfiles" -> mapOf(activeTherapyProfile to mapOf("MinPressure" to minPressure, "MaxPressure" to maxPressure))
        "FeatureProfiles" -> mapOf("Ramp" to mapOf("RampEnable" to fgSettings["RampEnable"]))
        "MachineMetrics" -> mapOf("TherapyHours" to therapyHours)
        else -> throw MachineError(-32602, "Unknown node: $name")
    }

    private fun fgSetting(name: String): Any? =
        if (name in fgSettings) fgSettings[name] else throw MachineError(-32602, "Unknown setting: $name")

    private fun enter(state: FgState): JsonElement {
        if (fgState == FgState.SYSTEM_ERROR) {
            throw MachineError(-32020, "The machine has a system error", FgState.SYSTEM_ERROR.serializedName)
        }
        setState(state)
        return result("FlowGenState" to state.serializedName)
    }

    /** Changes the flow generator's state, as its buttons do; subscribers are told. */
    fun setState(state: FgState) {
        fgState = state
        notifySubscribers("State", "FlowGenState" to state.serializedName)
    }

    /** A fault that stops therapy; subscribers to system errors are told. */
    fun raiseSystemError(error: String) {
        fgState = FgState.SYSTEM_ERROR
        notifySubscribers("SystemError", "Error" to error)
    }

    fun heartBeat() {
        sendNotification("HeartBeat", JsonObject())
    }

    /** One sample of each streamed data id. */
    fun sample(values: Map<String, Float>) {
        streams.forEach { (streamId, dataIds) ->
            val data = dataIds.mapNotNull { id -> values[id]?.let { mapOf("DataId" to id, "Value" to it) } }
            sendNotification("StreamData", result("StreamId" to streamId, "Data" to data))
        }
    }

    private fun notifySubscribers(dataId: String, value: Pair<String, Any>) {
        subscriptions.filterValues { dataId in it }.keys.forEach { subscriptionId ->
            sendNotification("Notification", result("SubscriptionId" to subscriptionId, "DataId" to dataId, value))
        }
    }

    private fun sendNotification(method: String, params: JsonElement) {
        send(JsonObject().apply {
            addProperty("jsonrpc", "2.0")
            addProperty("method", method)
            add("params", params)
        })
    }

    private fun send(message: JsonObject) {
        var fragment = link.encode(message.toString(), true)
        while (fragment.isNotEmpty()) {
            notify(AirminiDevice.RX_CHAR_UUID, fragment)
            fragment = link.pullTxData()
        }
    }

    private fun result(vararg values: Pair<String, Any?>): JsonElement =
        GsonHolder.gson.toJsonTree(values.filter { it.second != null }.toMap())

    private fun randomKey() = ByteCodec.bytesToString(ByteArray(16).also { SecureRandom().nextBytes(it) })

    companion object {
        private val METHODS = listOf(
            "GetVersion", "Get", "GetPairKey", "GetSessionKey", "DiscardPairKey", "Disconnect", "Subscribe",
            "StartStream", "GetFgSettings", "SetFgSettings", "EnterStandby", "EnterTherapy", "EnterMaskFit", "EnterTestDrive"
        )
    }
}
