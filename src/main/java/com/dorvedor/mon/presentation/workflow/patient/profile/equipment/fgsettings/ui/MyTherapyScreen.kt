/*
 * Draws the therapy controls: a centered start/stop button whose label follows the therapy mode,
 * and a full-width Options button pinned to the bottom. Both clicks go straight to the callbacks,
 * so the screen holds no state. Mode changes reach it only through a new therapyMode argument.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings.ui

import androidx.compose.foundation.layout.Box
import apptheme.RMONTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import button.AppButton
import button.ButtonStyle
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings.ui.MyTherapyViewModel.TherapyMode

@Composable
fun MyTherapyScreen(
    therapyMode: MyTherapyViewModel.TherapyMode,
    modifier: Modifier,
    onTherapyChanged: () -> Unit,
    onOptionsClick: () -> Unit,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // UNKNOWN shows the same label as IDLE, which matches the view model moving both of them
        // to IN_THERAPY on a press.
        val therapyTitle = when (therapyMode) {
            TherapyMode.IDLE, TherapyMode.UNKNOWN -> "Start Therapy"
            TherapyMode.IN_THERAPY -> "Stop Therapy"
        }
        AppButton(
            text = therapyTitle,
            onClick = onTherapyChanged,
            buttonStyle = ButtonStyle.OUTLINE,
        )

        // The outer Box centers only the first button. This inner box aligns itself to the bottom
        // center, so Options sits at the bottom edge across the full width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(alignment = Alignment.BottomCenter),
            contentAlignment = Alignment.TopStart,
        ) {
            AppButton(
                text = "Options",
                onClick = onOptionsClick,
                modifier = Modifier.fillMaxWidth(),
                enabled = therapyMode != TherapyMode.IN_THERAPY,
            )
        }
    }
}

/**
 * Renders the screen in IDLE with no-op callbacks, which shows "Start Therapy" and an enabled
 * Options button.
 */
@Composable
private fun PreviewMyTherapyScreen() {
    RMONTheme {
        MyTherapyScreen(
            therapyMode = MyTherapyViewModel.TherapyMode.IDLE,
            modifier = Modifier,
            onTherapyChanged = {},
            onOptionsClick = {},
        )
    }
}
