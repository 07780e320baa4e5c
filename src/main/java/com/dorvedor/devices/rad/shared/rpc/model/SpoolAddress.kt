package com.dorvedor.devices.rad.shared.rpc.model

import json.GsonHolder
import json.JsonData
import V9.c_2
import java.util.Date

/**
 * Every category is optional and defaults to null, so a caller sets only the categories it wants
 * and leaves the rest out of the constructor call.
 */
class SpoolAddress(
        @c_2("SettingProfilesCollection")
        val settingProfilesCollection: SettingProfilesCollection? = null,

        @c_2("TherapyOneMinutePeriodic")
        val therapyOneMinutePeriodic: TherapyOneMinutePeriodic? = null,

        @c_2("SurveyEvents")
        val surveyEvents: SurveyEvents? = null,

        @c_2("DiagnosticExceptionEvents")
        val diagnosticExceptionEvents: DiagnosticExceptionEvents? = null,

        @c_2("SystemExceptionEvents")
        val systemExceptionEvents: SystemExceptionEvents? = null,

        @c_2("UsageEvents")
        val usageEvents: UsageEvents? = null,

        @c_2("TherapyEvents")
        val therapyEvents: TherapyEvents? = null,

        @c_2("DiagnosticTenMinutePeriodic")
        val diagnosticTenMinutePeriodic: DiagnosticTenMinutePeriodic? = null,

        @c_2("MemoryMetrics")
        val memoryMetrics: MemoryMetrics? = null,

        @c_2("Summary")
        val summary: Summary? = null,

        @c_2("GUIActivityEvents")
        val gUIActivityEvents: GUIActivityEvents? = null,

        @c_2("CellularActivityEvents")
        val cellularActivityEvents: CellularActivityEvents? = null,

        @c_2("SystemActivityEvents")
        val systemActivityEvents: SystemActivityEvents? = null,

        @c_2("SoundcheckVector")
        val soundcheckVector: SoundcheckVector? = null,
        @c_2("MachineMetrics")
        val machineMetrics: MachineMetrics? = null
) : JsonData {
    /**
     * Serializes the whole object through the shared GsonHolder.gson instance. Whether null
     * categories are written or dropped, and how each nested Date appears, depends on that
     * instance's settings.
     */
    override fun toJson(): String {
        return GsonHolder.gson.toJson(this)
    }

    /**
     * Each category holds only a start time. Because fromDateTime is non-null, a category cannot
     * be built without one. All fifteen classes below share this shape. A new category needs a
     * class here and a matching nullable field in the SpoolAddress constructor.
     */
    class CellularActivityEvents(
            @c_2("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class DiagnosticExceptionEvents(
            @c_2("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class DiagnosticTenMinutePeriodic(
            @c_2("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class GUIActivityEvents(
            @c_2("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class MemoryMetrics(
            @c_2("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class SettingProfilesCollection(
            @c_2("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class Summary(
            @c_2("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class SurveyEvents(
            @c_2("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class SystemActivityEvents(
            @c_2("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class SystemExceptionEvents(
            @c_2("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class TherapyEvents(
            @c_2("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    /**
     * Inside SpoolAddress, this nested class shadows the top-level TherapyOneMinutePeriodic in the
     * same package. That includes the constructor parameter type above.
     */
    class TherapyOneMinutePeriodic(
            @c_2("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class UsageEvents(
            @c_2("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class SoundcheckVector(
            @c_2("fromDateTime")
            val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    class MachineMetrics(
                         @c_2("fromDateTime")
                         val fromDateTime: Date
    ) : JsonData {
        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }
}
