package com.dorvedor.mon.presentation.workflow.patient.profile.deviceupdate.manual

import androidx.compose.ui.graphics.painter.Painter
import model.ImageUiModel

/** The texts, rules and state of the manual machine entry. */
data class DeviceInputUiModel(
    val title: Int,
    val deviceTagImage: ImageUiModel?,
    val primaryDescription: String,
    val secondaryDescription: String,
    val errorMessage: String?,
    val serialFieldRegex: String,
    val serialFieldText: String,
    val serialHint: String,
    val deviceFieldRegex: String,
    val deviceFieldText: String,
    val deviceHint: String,
    val primaryButtonText: String,
    val secondaryButtonText: String,
    val isLoading: Boolean,
    val showError: Boolean?,
    val topBarIcon: Painter,
)
