/*
 * Draws the settings list from a SettingsState and keeps no state of its own: every tap, back
 * press and error dismissal goes out through the caller's lambdas. Rows come from
 * SettingsItem.entries in declaration order, and their taps are ignored while isLoading is true.
 * Only the CONSENT_PREFERENCES row reads performanceConsent, trading its chevron for a status text
 * when that value is 1 or 0. A non-null errorMessage puts an alert dialog over the screen.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import apptheme.RMONTheme
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.compose.ToolbarType
import icons.MenuBack
import theme.Dimens
import theme.dividerColor
import topbar.TopBar

/**
 * The settings list: a row for each `SettingsItem`, disabled while the consent SDK starts. The
 * consent preferences row shows whether performance cookies are allowed, once that is known.
 */
@Composable
fun SettingsScreen(
    uiState: SettingsViewModel.SettingsState,
    onItemClick: (SettingsViewModel.SettingsItem) -> Unit,
    onBack: () -> Unit,
    onErrorDismiss: () -> Unit,
) {
    // The dialog sits beside the Scaffold inside the theme, not in the list, so it is composed
    // whenever errorMessage is set, whatever the list is showing.
    RMONTheme {
        // The top bar's back icon only calls onBack; leaving the screen is up to the caller.
        Scaffold(topBar = {
            TopBar(
                modifier = Modifier.fillMaxWidth(),
                title = R.string.settings,
                navigationIcon = MenuBack(),
                onNavigationIconAction = onBack,
                toolbarType = ToolbarType.PRIMARY,
            )
        }) { paddingValues ->
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = rememberLazyListState(SettingsActivity.DEFAULT_INDEX),
                contentPadding = paddingValues
            ) {
                // Each enum entry gets one row and one divider, so a new SettingsItem shows up
                // here on its own. The list's first position comes from
                // SettingsActivity.DEFAULT_INDEX, which rememberLazyListState reads only on the
                // first composition.
                items(SettingsViewModel.SettingsItem.entries) { item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(enabled = !uiState.isLoading) { onItemClick(item) }
                            .height(Dimens.rowHeight)
                            .padding(horizontal = Dimens.rowStartPadding),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) gives the title all the width the trailing status or chevron
                        // leaves, which pushes that trailing view to the row's end.
                        Text(stringResource(item.title), modifier = Modifier.weight(1f))
                        // takeIf gives null for every other row, so those rows always end in the
                        // chevron. For example, MY_NOTIFICATIONS with performanceConsent 1 gets
                        // null and shows the chevron.
                        val consent = uiState.performanceConsent.takeIf { item == SettingsViewModel.SettingsItem.CONSENT_PREFERENCES }
                        // Null (not read yet, or another row) and any other number, such as the -1
                        // the receiver passes when the broadcast has no status, fall to the
                        // chevron.
                        when (consent) {
                            1 -> Text(stringResource(R.string.settings_performance_cookies_allowed))
                            0 -> Text(stringResource(R.string.settings_performance_cookies_not_allowed))
                            else -> Icon(painterResource(R.drawable.ic_chevron_right), contentDescription = null)
                        }
                    }
                    // A divider follows every row, the last one included.
                    HorizontalDivider(thickness = Dimens.dividerThickness, color = dividerColor())
                }
            }
        }
        // The dialog is shown for as long as the state holds a message. Both a tap outside and OK
        // call onErrorDismiss, and the dialog goes away only when the state loses the message.
        uiState.errorMessage?.let { message ->
            AlertDialog(
                onDismissRequest = onErrorDismiss,
                confirmButton = { TextButton(onClick = onErrorDismiss) { Text(stringResource(R.string.button_ok)) } },
                text = { Text(message) }
            )
        }
    }
}
