/*
 * Builds a manual device-verification form from a DeviceUpdateUiModel: an optional tag image,
 * description texts, an optional error line, two digit-only validated fields and two bottom
 * buttons. Text typed in the fields goes out through onUpdateSerialNumber and
 * onUpdateDeviceNumber. Each field's validity comes back into local state, and that state decides
 * whether the primary button works. Keyboard visibility hides the bottom bar and removes the
 * content's bottom padding. A preview function fills the screen with sample data inside AppTheme.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.deviceupdate.manual

import K7.s0_2
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import button.AppButton
import button.ButtonStyle
import components.AppImage
import components.SystemBarColors
import keyboard.keyboardAsState
import model.ImageModel
import preview.defaultThemeVariant
import s1.A_2
import textfield.ValidatedTextField
import theme.AppTheme
import theme.Dimens
import theme.LocalAppTypography
import theme.TextVariant
import theme.ThemeVariant
import theme.textStyleOf

/**
 * Stateless apart from the two validity flags and keyboard state, so every field value shown comes
 * from uiModel. The caller must feed the text sent to onUpdateSerialNumber and
 * onUpdateDeviceNumber back into uiModel for typing to show. isLoading only disables the primary
 * button; showError controls the error line and the fields' error flags.
 */
@Composable
fun DeviceUpdateScreen(
    uiModel: DeviceUpdateFragment.DeviceUpdateUiModel,
    isLoading: Boolean,
    showError: Boolean?,
    onPrimaryButtonClick: () -> Unit,
    onSecondaryButtonClick: () -> Unit,
    onUpdateSerialNumber: (String) -> Unit,
    onUpdateDeviceNumber: (String) -> Unit
) {
    // null means a field has not reported yet. The button checks compare with == true, so null
    // counts as invalid and the primary button starts disabled.
    var isValidSerial by remember { mutableStateOf<Boolean?>(null) }
    var isValidDevice by remember { mutableStateOf<Boolean?>(null) }
    // Delegated state, so opening or closing the keyboard recomposes the screen. This switches
    // both the bottom bar and the bottom padding.
    val isKeyboardOpen by keyboardAsState()
    // Used only after a successful primary click, to clear focus from whichever field holds it.
    val focusManager = LocalFocusManager.current
    Surface(modifier = Modifier.fillMaxSize().semantics(mergeDescendants = false) { A_2.a(this) }) {
        // The theme variant is fixed to LIGHT here, whatever variant the surrounding AppTheme
        // uses.
        SystemBarColors(ThemeVariant.LIGHT, MaterialTheme.colorScheme.surface)
        Scaffold(
            modifier = s0_2.p(Modifier.fillMaxSize()),
            bottomBar = {
                // The buttons are hidden while the keyboard is open
                if (!isKeyboardOpen) {
                    // Given a background and border so it stays visually separate from the
                    // scrolling content above it.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surface)
                            .border(Dimens.borderWidth, MaterialTheme.colorScheme.surfaceContainer)
                    ) {
                        // Enabled only when both flags are true and nothing is loading. For
                        // example, a valid serial with a device flag still null leaves it
                        // disabled. The click handler checks validity again, and only after
                        // calling onPrimaryButtonClick does it clear focus.
                        AppButton(
                            uiModel.primaryButtonText,
                            {
                                if (isValidSerial == true && isValidDevice == true) {
                                    onPrimaryButtonClick()
                                    focusManager.clearFocus(false)
                                }
                            },
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.CenterHorizontally)
                                .padding(
                                    start = Dimens.spacingXLarge,
                                    top = Dimens.spacingLarge,
                                    end = Dimens.spacingXLarge
                                ),
                            enabled = isValidSerial == true && isValidDevice == true && !isLoading
                        )
                        // Always enabled, even while loading, and it calls the callback directly.
                        // Its bottom padding is the only bottom spacing in the bar.
                        AppButton(
                            uiModel.secondaryButtonText,
                            onSecondaryButtonClick,
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.CenterHorizontally)
                                .padding(
                                    start = Dimens.spacingXLarge,
                                    top = Dimens.spacingSmall,
                                    end = Dimens.spacingXLarge,
                                    bottom = Dimens.spacingMedium
                                ),
                            ButtonStyle.BASE
                        )
                    }
                }
            },
            containerColor = MaterialTheme.colorScheme.surface
        ) { paddingValues ->
            Box(
                modifier = Modifier.fillMaxSize().padding(
                    start = paddingValues.calculateStartPadding(LocalLayoutDirection.current),
                    top = paddingValues.calculateTopPadding(),
                    end = paddingValues.calculateEndPadding(LocalLayoutDirection.current),
                    bottom = if (isKeyboardOpen) Dimens.spacingNone else paddingValues.calculateBottomPadding()
                ),
                contentAlignment = Alignment.TopCenter
            ) {
                // The enclosing Box applies the Scaffold's insets but drops the bottom one while
                // the keyboard is open. Since the bottom bar is hidden then, the content can
                // extend to the keyboard.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The image sits outside the scrolling column, so it stays fixed at the top
                    // while the texts and fields scroll beneath it.
                    if (uiModel.deviceTagImage != null) {
                        AppImage(
                            uiModel.deviceTagImage,
                            alignment = Alignment.TopCenter,
                            contentScale = ContentScale.FillWidth
                        )
                    }
                    // Only this inner column scrolls. Its scroll state is remembered, so the
                    // position survives recomposition.
                    Column(
                        modifier = Modifier
                            .padding(horizontal = Dimens.spacingMedium)
                            .verticalScroll(rememberScrollState()),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            uiModel.primaryDescription,
                            Modifier.padding(top = Dimens.spacingMedium),
                            textAlign = TextAlign.Start,
                            style = textStyleOf(LocalAppTypography.current.body, TextVariant.DEFAULT)
                        )
                        // Same layout as the text above but in caption style.
                        Text(
                            uiModel.secondaryDescription,
                            Modifier.padding(top = Dimens.spacingMedium),
                            textAlign = TextAlign.Start,
                            style = textStyleOf(LocalAppTypography.current.caption, TextVariant.DEFAULT)
                        )
                        // Because showError is nullable, both null and false hide the message.
                        if (showError == true) {
                            Text(
                                uiModel.errorMessage,
                                Modifier.padding(top = Dimens.spacingMedium),
                                color = MaterialTheme.colorScheme.error,
                                textAlign = TextAlign.Start,
                                style = textStyleOf(LocalAppTypography.current.caption, TextVariant.DEFAULT)
                            )
                        }
                        Spacer(Modifier.height(Dimens.spacingLarge))
                        // The regex is handed to ValidatedTextField, which reports validity back.
                        // serialHint is passed in two argument positions. showError == true turns
                        // the nullable flag into a plain Boolean. Both change callbacks forward
                        // the text upward; the validation callbacks update isValidSerial.
                        ValidatedTextField(
                            uiModel.serialFieldRegex,
                            Modifier.fillMaxWidth(),
                            uiModel.serialFieldText,
                            uiModel.serialHint,
                            uiModel.serialHint,
                            showError == true,
                            onValueChange = { onUpdateSerialNumber(it) },
                            onValidationChange = { isValidSerial = it },
                            onTextAndValidationChange = { text, valid ->
                                onUpdateSerialNumber(text)
                                isValidSerial = valid
                            },
                            keyboardType = KeyboardType.Number,
                            inputFormatter = { text ->
                                // Digits only, cut to the length written in the field's regex
                                val maxLength = Regex("\\d+").find(uiModel.serialFieldRegex)?.value?.toInt() ?: 0
                                text.filter { it.isDigit() }.take(maxLength)
                            }
                        )
                        // Same spacing as above the serial field.
                        Spacer(Modifier.height(Dimens.spacingLarge))
                        // Mirrors the serial field with the device values, except that showError
                        // is passed unchanged, including null. In the formatter, "\d{3}$" yields a
                        // maximum of 3, so typing "12a45" becomes "124". A regex with no digits
                        // gives 0, which empties every input. A digit run too large for Int makes
                        // toInt throw.
                        ValidatedTextField(
                            uiModel.deviceFieldRegex,
                            Modifier.fillMaxWidth(),
                            uiModel.deviceFieldText,
                            uiModel.deviceHint,
                            uiModel.deviceHint,
                            showError,
                            onValueChange = { onUpdateDeviceNumber(it) },
                            onValidationChange = { isValidDevice = it },
                            onTextAndValidationChange = { text, valid ->
                                onUpdateDeviceNumber(text)
                                isValidDevice = valid
                            },
                            keyboardType = KeyboardType.Number,
                            inputFormatter = { text ->
                                // Digits only, cut to the length written in the field's regex
                                val maxLength = Regex("\\d+").find(uiModel.deviceFieldRegex)?.value?.toInt() ?: 0
                                text.filter { it.isDigit() }.take(maxLength)
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * A null variant falls back to defaultThemeVariant.
 */
@Composable
private fun DeviceValidationScreenPreview(variant: ThemeVariant?) {
    // The arguments are positional, so their order must match the DeviceUpdateUiModel constructor.
    // The regexes "\d{11}$" and "\d{3}$" make the formatters cap input at 11 and 3 digits.
    val deviceValidationUiModel = DeviceUpdateFragment.DeviceUpdateUiModel(
        "Machine verification",
        ImageModel("device tag", drawableRes = 2131230885),
        "On the back of your machine, find the   serial number and device number and enter them below to verify your machine.",
        "The machine in this image may differ slightly from your machine.",
        "Invalid serial number and/or device number.Check the numbers on the back of your machine and try again.",
        "\\d{11}$",
        "Serial number",
        "11 digits",
        "\\d{3}$",
        "Device number",
        "3 digits",
        "Find my machine",
        "Don't have a machine?"
    )
    AppTheme(variant ?: defaultThemeVariant) {
        // The callbacks do nothing and validity starts null, so the preview shows the primary
        // button disabled and no error text.
        DeviceUpdateScreen(
            deviceValidationUiModel,
            isLoading = false,
            showError = false,
            onPrimaryButtonClick = {},
            onSecondaryButtonClick = {},
            onUpdateSerialNumber = {},
            onUpdateDeviceNumber = {}
        )
    }
}
