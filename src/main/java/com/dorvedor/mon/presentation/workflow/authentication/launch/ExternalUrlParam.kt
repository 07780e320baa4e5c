/*
 * Maps the string tokens of an external link parameter to enum constants.
 */
package com.dorvedor.mon.presentation.workflow.authentication.launch

enum class ExternalUrlParam(val value: String) {
    DASHBOARD("dashboard"),
    EQUIPMENT_CARE("equipment_care"),
    TIMELINE("timeline"),
    ROOT("root"),
    INTEGRATIONS("integrations");

    companion object {
        /**
         * Null or unknown input yields null; the lookup map is rebuilt on every call.
         */
        fun fromValue(value: String?): ExternalUrlParam? = entries.associateBy { it.value }[value ?: ""]
    }
}
