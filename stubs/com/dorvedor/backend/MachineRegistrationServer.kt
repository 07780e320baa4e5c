// Stand-in for the account server's machine registration call (AppSync GraphQL, which cannot be had
// here): the machine that the patient connected replaces the registered one in the patient's
// equipment (EquipmentServer, kept in memory), after the server's admission checks; and the lookup of
// a machine by the serial and device numbers on its tag, in the machines the server knows
// (accounts.json, "machines").
package com.dorvedor.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

object MachineRegistrationServer {
    private val serialPattern = Regex("\\d{11}")
    private val machines: JsonArray = MachineRegistrationServer::class.java.getResourceAsStream("accounts.json")!!.reader()
        .use { Gson().fromJson(it, JsonObject::class.java) }.getAsJsonArray("machines")

    /** The machine of that serial and device number, without its device number; none is an error. */
    @Synchronized
    fun findMachine(idToken: String?, serial: String, deviceNumber: String): Answer<String> = EquipmentServer.withAccount(idToken) {
        machines.map { it.asJsonObject }
            .firstOrNull { it["serial"].asString == serial && it["deviceNumber"].asString == deviceNumber }
            ?.deepCopy()?.apply { remove("deviceNumber"); addProperty("imageUrl", "") }
            ?.let { Answer(it.toString()) }
            ?: Answer(null, 404, "AdmissionError", "This machine was not found.")
    }

    /** Registers the machine as the patient's only machine; answers the machine as registered. */
    @Synchronized
    fun updateDevice(idToken: String?, serial: String, deviceSeries: String, deviceFamily: String, localizedName: String): Answer<String> =
        EquipmentServer.withAccount(idToken) { equipment ->
            if (!serialPattern.matches(serial)) {
                return@withAccount Answer(null, 404, "AdmissionError", "This machine was not found.")
            }
            val machine = JsonObject().apply {
                addProperty("serial", serial)
                addProperty("deviceSeries", deviceSeries)
                addProperty("deviceFamily", deviceFamily)
                addProperty("localizedName", localizedName)
                addProperty("imageUrl", "")
            }
            equipment.add("fgDevices", JsonArray().apply { add(machine) })
            Answer(machine.toString())
        }
}

fun AppSyncClient.updateDevice(serial: String, deviceSeries: String, deviceFamily: String, localizedName: String) =
    MachineRegistrationServer.updateDevice(SignInService.currentSession?.idToken, serial, deviceSeries, deviceFamily, localizedName)

fun AppSyncClient.findMachine(serial: String, deviceNumber: String) =
    MachineRegistrationServer.findMachine(SignInService.currentSession?.idToken, serial, deviceNumber)
