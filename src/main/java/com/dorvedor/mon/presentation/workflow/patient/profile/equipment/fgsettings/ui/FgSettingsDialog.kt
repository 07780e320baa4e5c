/*
 * Draws the options dialog without holding option values itself. Each control shows its
 * lastSyncedValue and only reports a change through onControlChanged, so the shown value moves
 * only when the caller passes new sections. The scrolling content holds a title, an optional
 * progress line, a heading per section, a row per control and the two buttons. While loading, the
 * controls and Save are disabled, but Cancel stays usable.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import button.AppButton
import button.ButtonStyle
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings.ui.FgSettingsViewModel.UiModel.Section
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings.ui.FgSettingsViewModel.UiModel.Section.Control
import kotlinx.collections.immutable.ImmutableList
import theme.Dimens

/**
 * The machine's options: each section's pickers and toggles with the machine's values, Cancel
 * and Save. While isLoading, a progress line shows and nothing can be changed or saved.
 */
@Composable
fun FgSettingsDialog(
    title: String,
    sections: ImmutableList<Section>,
    isLoading: Boolean,
    onControlChanged: (Control, Any?) -> Unit,
    onSave: () -> Unit,
    onDismiss: () -> Unit,
) {
    Surface(modifier = Modifier.fillMaxWidth().padding(Dimens.screenPadding), shape = MaterialTheme.shapes.large) {
        // The vertical scroll keeps long option lists reachable inside the surface.
        Column(modifier = Modifier.padding(Dimens.screenPadding).verticalScroll(rememberScrollState())) {
            Text(title, style = MaterialTheme.typography.titleLarge)
            if (isLoading) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            sections.forEach { section ->
                Text(
                    section.title,
                    modifier = Modifier.padding(top = Dimens.screenPadding),
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.primary,
                )
                // Rows are disabled while loading, so no change is reported during a request.
                section.controls.forEach { control ->
                    ControlRow(control, enabled = !isLoading, onChanged = { onControlChanged(control, it) })
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = Dimens.screenPadding),
                horizontalArrangement = Arrangement.End,
            ) {
                // Cancel is never disabled, so the dialog can be left during a slow request.
                AppButton(text = "Cancel", onClick = onDismiss, buttonStyle = ButtonStyle.BASE)
                AppButton(text = "Save", onClick = onSave, enabled = !isLoading)
            }
        }
    }
}

/**
 * One option row: the label takes the free width and the control sits at the end. The control type
 * picks either a switch or a dropdown.
 */
@Composable
private fun ControlRow(control: Control, enabled: Boolean, onChanged: (Any?) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = Dimens.verticalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(control.label, modifier = Modifier.weight(1f))
        when (val type = control.type) {
            // The switch is on only when the value is exactly true; null or any other value shows
            // it off. The new Boolean goes straight to onChanged.
            Control.Type.Toggle -> Switch(
                checked = control.lastSyncedValue == true,
                onCheckedChange = onChanged,
                enabled = enabled,
            )
            is Control.Type.Picker -> Box {
                // Only the menu's open flag is local state. It survives recomposition but not
                // leaving the composition.
                var expanded by remember { mutableStateOf(false) }
                // Matching uses equals, so an Int 2 does not match a Double 2.0. With no match,
                // the button shows the raw value's text, or an empty label when the value is null.
                val selected = type.items.firstOrNull { it.value == control.lastSyncedValue }
                // A disabled button cannot open the menu.
                TextButton(onClick = { expanded = true }, enabled = enabled) {
                    Text(selected?.label ?: control.lastSyncedValue?.toString().orEmpty())
                }
                DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                    // Every item reports its value, even the one already selected, and closes the
                    // menu first.
                    type.items.forEach { item ->
                        DropdownMenuItem(
                            text = { Text(item.label) },
                            onClick = {
                                expanded = false
                                onChanged(item.value)
                            },
                        )
                    }
                }
            }
        }
    }
}
