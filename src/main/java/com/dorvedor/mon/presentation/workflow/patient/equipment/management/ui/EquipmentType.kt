/*
 * Two kinds of equipment: the machine itself and the mask.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.management.ui

enum class EquipmentType {
    MACHINE,
    MASK,
}
