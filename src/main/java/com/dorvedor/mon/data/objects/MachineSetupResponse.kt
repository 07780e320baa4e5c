package com.dorvedor.mon.data.objects

import json.GsonHolder

/** The machine setup instructions that ship with the app: the steps of the Bluetooth pairing. */
class MachineSetupResponse {
    class Entity {
        class MachineSetup(val steps: List<MachineSetupStep>) {
            class MachineSetupStep(val title: String, val text: String)

            companion object {
                fun fromJsonOrException(json: String): MachineSetup =
                    GsonHolder.gson.fromJson(json, MachineSetup::class.java) ?: throw IllegalArgumentException("No machine setup")
            }
        }
    }
}
