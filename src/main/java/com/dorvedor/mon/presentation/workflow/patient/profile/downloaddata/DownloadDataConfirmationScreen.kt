/*
 * Renders a full-screen confirmation page for a data download, plus a design-time preview of it.
 * The screen is a Scaffold whose top bar holds a back arrow and whose bottom bar holds a
 * full-width primary button. Both call the same onPrimaryButtonClick callback, so the caller
 * decides what leaving the screen means. The preview supplies a theme variant and a callback that
 * closes the hosting Activity.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.downloaddata

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import buttons.PrimaryButton
import com.dorvedor.mon.R
import preview.DefaultPreviewVariant
import strings.localizedStringResource
import theme.DownloadDataSpacing
import theme.PreviewVariant
import theme.ThemePreviewWrapper

/**
 * Confirmation screen shown for a data download.
 *
 * Shows a confirmation message with a primary button at the bottom.
 *
 * @param onPrimaryButtonClick  callback when user taps the primary button
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterial3Api::class)
@Composable
fun DownloadDataConfirmationScreen(
    onPrimaryButtonClick: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxSize().semantics(mergeDescendants = false) {
            // Exposes the test tags of every node below this Surface as resource ids, so UI
            // automation tools outside Compose can find them by id.
            testTagsAsResourceId = true
        }
    ) {
        // Read once here so the Scaffold background matches the bottom bar, which paints the same
        // surface color behind the button.
        val containerColor = MaterialTheme.colorScheme.surface
        Scaffold(
            modifier = Modifier.fillMaxSize().systemBarsPadding(),
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        IconButton(onClick = onPrimaryButtonClick) {
                            // The arrow calls the same callback as the bottom button, so both ways
                            // off the screen behave identically.
                            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    }
                )
            },
            bottomBar = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surface, RectangleShape)
                ) {
                    // Label for the bottom button, resolved through the project's localized string
                    // lookup.
                    val text = localizedStringResource(R.string.download_data_back)
                    // Horizontal padding keeps the button in line with the screen's side margins.
                    // Bottom padding lifts it off the edge, on top of the system bar inset already
                    // applied by the Scaffold modifier.
                    PrimaryButton(
                        text = text,
                        onClick = onPrimaryButtonClick,
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally)
                            .padding(
                                start = DownloadDataSpacing.screenHorizontalPadding,
                                end = DownloadDataSpacing.screenHorizontalPadding,
                                bottom = DownloadDataSpacing.screenBottomPadding
                            )
                    )
                }
            },
            containerColor = containerColor
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                // The enclosing Column is padded by the Scaffold's paddingValues, so the title
                // sits between the top and bottom bars rather than underneath them.
                Text(
                    text = localizedStringResource(R.string.patient_download_data_conf_title)
                )
            }
        }
    }
}

@Preview
@Composable
private fun PreviewDownloadDataConfirmationScreen(
    @PreviewParameter(DownloadDataPreviewProvider::class) variant: PreviewVariant?
) {
    // The provider may hand in null, and falling back keeps the preview renderable with the
    // default theme variant.
    val actualVariant = variant ?: DefaultPreviewVariant
    // Read during composition because the click lambda below is not composable and cannot read
    // CompositionLocals itself.
    val context = LocalContext.current

    ThemePreviewWrapper(actualVariant) {
        // With a safe cast, a context that is not an Activity yields null, so the click does
        // nothing instead of throwing.
        DownloadDataConfirmationScreen(onPrimaryButtonClick = { (context as? Activity)?.finish() })
    }
}
