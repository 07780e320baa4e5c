package com.dorvedor.mon.presentation.workflow.patient.equipment.management.ui.messagecards

/**
 * Message card shown for equipment.
 */
class EquipmentMessageCard {
    /**
     * Defines the type of message card based on severity level.
     */
    @Suppress("unused")
    internal enum class Type {
        Info,
        Warning,
        Alert
    }
}
