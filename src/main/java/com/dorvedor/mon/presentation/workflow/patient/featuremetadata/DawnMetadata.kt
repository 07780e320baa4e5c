/*
 * Holds two enable flags and a Dawn URL that may be null.
 */
package com.dorvedor.mon.presentation.workflow.patient.featuremetadata

data class DawnMetadata(
    val isDawnEnabled: Boolean,
    val isMyTherapyNavigatorEnabled: Boolean,
    val dawnUrl: String?
)
