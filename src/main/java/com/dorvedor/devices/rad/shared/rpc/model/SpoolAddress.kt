/*
 * Builds a request body that names data sections by their JSON keys and gives each one a start
 * time. Every section is optional and defaults to null, so a caller passes only the sections it
 * wants. Each nested section class has the same single fromDateTime field and differs only by its
 * type, which decides which key of the parent it fills. The outer object and each section turn
 * themselves into text through the one shared GsonHolder.gson instance, so how nulls, names and
 * Date values come out is set by that instance, not here.
 */
package com.dorvedor.devices.rad.shared.rpc.model

import json.GsonHolder
import json.JsonData
import com.google.gson.annotations.SerializedName
import java.util.Date

class SpoolAddress(
        @SerializedName("SettingProfilesCollection")
        val settingProfilesCollection: SettingProfilesCollection? = null,

        @SerializedName("TherapyOneMinutePeriodic")
        val therapyOneMinutePeriodic: TherapyOneMinutePeriodic? = null,

        @SerializedName("SurveyEvents")
        val surveyEvents: SurveyEvents? = null,

        @SerializedName("DiagnosticExceptionEvents")
        val diagnosticExceptionEvents: DiagnosticExceptionEvents? = null,

        @SerializedName("SystemExceptionEvents")
        val systemExceptionEvents: SystemExceptionEvents? = null,

        @SerializedName("UsageEvents")
        val usageEvents: UsageEvents? = null,

        @SerializedName("TherapyEvents")
        val therapyEvents: TherapyEvents? = null,

        @SerializedName("DiagnosticTenMinutePeriodic")
        val diagnosticTenMinutePeriodic: DiagnosticTenMinutePeriodic? = null,

        @SerializedName("MemoryMetrics")
        val memoryMetrics: MemoryMetrics? = null,

        @SerializedName("Summary")
        val summary: Summary? = null,

        @SerializedName("GUIActivityEvents")
        val gUIActivityEvents: GUIActivityEvents? = null,

        @SerializedName("CellularActivityEvents")
        val cellularActivityEvents: CellularActivityEvents? = null,

        @SerializedName("SystemActivityEvents")
        val systemActivityEvents: SystemActivityEvents? = null,

        @SerializedName("SoundcheckVector")
        val soundcheckVector: SoundcheckVector? = null,
        @SerializedName("MachineMetrics")
        val machineMetrics: MachineMetrics? = null
) : JsonData {
    // Gson walks the fields by reflection, so each present section is written as a nested object
    // under its key, for example {"Summary":{"fromDateTime":...}}.
    override fun toJson(): String {
        return GsonHolder.gson.toJson(this)
    }

    // All section classes below share this shape: one required Date under the key fromDateTime,
    // and a toJson that yields only that section's object, without the parent's key around it.
    class CellularActivityEvents(
            @SerializedName("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class DiagnosticExceptionEvents(
            @SerializedName("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class DiagnosticTenMinutePeriodic(
            @SerializedName("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class GUIActivityEvents(
            @SerializedName("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class MemoryMetrics(
            @SerializedName("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class SettingProfilesCollection(
            @SerializedName("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class Summary(
            @SerializedName("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class SurveyEvents(
            @SerializedName("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class SystemActivityEvents(
            @SerializedName("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class SystemExceptionEvents(
            @SerializedName("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class TherapyEvents(
            @SerializedName("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    // Within SpoolAddress the name TherapyOneMinutePeriodic resolves to this nested class, not to
    // the same-named top-level class in this package, so the parent's field carries only a start
    // time and none of the pressure or leak series.
    class TherapyOneMinutePeriodic(
            @SerializedName("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class UsageEvents(
            @SerializedName("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class SoundcheckVector(
            @SerializedName("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    // As with the other sections, a Date is required at construction, so a section cannot be
    // included without its start time; to leave a section out, the caller passes null for it in
    // the parent.
    class MachineMetrics(
                         @SerializedName("fromDateTime")
                         val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }
}
