package com.dorvedor.mon.presentation.workflow.patient.profile.aboutapp

import groupedrow.GroupRowType
import icons.RowIcon
import rowaction.RowAction

/**
 * A row of the about-the-app list: its label, value and icon, whether it belongs to the group of
 * label and value rows, and what a tap does. The screen reads it as a grouped row.
 */
class GroupedRowItem(
    val label: String,
    val value: String? = null,
    val showInGroup: Boolean = false,
    val iconType: RowIcon? = null,
    val onClick: RowAction? = null,
) {
    val header: String get() = label
    val subHeader: String? get() = value
    val primaryImageData: RowIcon? get() = iconType
    val isRowWithTextOnly: Boolean get() = onClick == null && iconType == null

    /** A grouped row without an icon lines its text up with the rows that have one. */
    val useNoImagePadding: Boolean get() = showInGroup && iconType == null
    val groupRowType: GroupRowType get() = if (showInGroup) GroupRowType.GROUPED else GroupRowType.DEFAULT
}
