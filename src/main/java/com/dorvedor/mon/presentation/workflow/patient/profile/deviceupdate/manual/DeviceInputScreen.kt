/*
 * Renders a manual entry screen for a serial number and a device number, built on a Scaffold whose
 * top bar, bottom buttons and scrolling body all read one DeviceInputUiModel. Typed text goes out
 * through onUpdateSerialNumber and onUpdateDeviceNumber. The validity of each field is kept
 * locally as a nullable flag, which drives the error text, the primary button's enabled state and
 * whether the buttons show while the keyboard is open. Input is pre-filtered by
 * filterByDigitCount, which reads the allowed digit count from each field's regex string.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.deviceupdate.manual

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
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import button.AppButton
import button.ButtonStyle
import com.dorvedor.mon.R
import image.DeviceTagImage
import keyboard.keyboardAsState
import model.ImageUiModel
import textfield.ValidatedTextField
import theme.Dimens
import theme.LocalAppTypography
import theme.toTextStyle
import com.dorvedor.mon.presentation.ui.compose.ToolbarType
import topbar.TopBar
import java.util.regex.Pattern

/**
 * Digit-count pattern: given as a field regex, filterByDigitCount reads the 3 in the braces and
 * cuts input to three digits.
 */
internal const val DEVICE_NUMBER_PATTERN = "\\d{3}$"
/**
 * Same form as the device pattern; filterByDigitCount would read 11 from it, so input is capped at
 * eleven digits.
 */
internal const val SERIAL_NUMBER_PATTERN = "\\d{11}$"

/**
 * Stateless with respect to the field text, which comes from uiModel and is written back only
 * through the two update callbacks; only the two validity flags live here.
 */
@Composable
fun DeviceInputScreen(
    uiModel: DeviceInputUiModel,
    onTopAppBarClick: () -> Unit,
    onPrimaryButtonClick: () -> Unit,
    onSecondaryButtonClick: () -> Unit,
    onUpdateSerialNumber: (newSerialNumber: String) -> Unit,
    onUpdateDeviceNumber: (newDeviceNumber: String) -> Unit
) {
    // Three states: null means not yet validated, so a fresh field shows no error text but still
    // keeps the primary button disabled; remember keeps the flags across recompositions.
    var isValidSerial by remember { mutableStateOf<Boolean?>(null) };
    var isValidDevice by remember { mutableStateOf<Boolean?>(null) };
    // Read in two places: to hide the bottom buttons and to swap the body's bottom padding while
    // the keyboard is up.
    val isKeyboardOpen by keyboardAsState();
    // Used after a successful primary click to drop focus from the active field.
    val focusManager = LocalFocusManager.current;

    // imePadding adds the keyboard inset to the whole Scaffold, so the bottom bar and body sit
    // above the keyboard.
    Scaffold(
        modifier = Modifier.fillMaxSize().imePadding(),
        topBar = {
            Column {
                TopBar(
                    modifier = Modifier,
                    title = uiModel.title,
                    navigationIcon = uiModel.topBarIcon,
                    onNavigationIconAction = onTopAppBarClick,
                    toolbarType = ToolbarType.SECONDARY
                )
                // The bar sits under the toolbar while loading; the same flag also disables the
                // primary button.
                if (uiModel.isLoading) {
                    LinearProgressIndicator(
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.primary,
                        trackColor = MaterialTheme.colorScheme.onPrimary
                    )
                }
            }
        },
        bottomBar = {
            // While the keyboard is open the buttons are only shown once both numbers are valid
            val shouldHideButtons = isKeyboardOpen && (isValidSerial != true || isValidDevice != true);
            if (!shouldHideButtons) {
                // The surface background with a border line separates the buttons from the content
                // scrolling behind them.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surface, RectangleShape)
                        .border(Dimens.borderWidth, MaterialTheme.colorScheme.surfaceDim, RectangleShape)
                ) {
                    // Enabled needs both flags true and no loading in progress; the click handler
                    // repeats the validity check before calling onPrimaryButtonClick.
                    AppButton(
                        text = uiModel.primaryButtonText,
                        onClick = {
                            if (isValidSerial == true && isValidDevice == true) {
                                // The callback runs first, then focus is cleared without force.
                                onPrimaryButtonClick();
                                focusManager.clearFocus(force = false);
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally)
                            .padding(
                                start = Dimens.buttonHorizontalPadding,
                                top = Dimens.sectionSpacing,
                                end = Dimens.buttonHorizontalPadding
                            )
                            .testTag("PrimaryButton"),
                        enabled = isValidSerial == true && isValidDevice == true && !uiModel.isLoading
                    );
                    // Always enabled, even while loading or with invalid input, and never blocked
                    // by the validity flags.
                    AppButton(
                        text = uiModel.secondaryButtonText,
                        onClick = onSecondaryButtonClick,
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally)
                            .padding(
                                start = Dimens.buttonHorizontalPadding,
                                top = Dimens.secondaryButtonTopPadding,
                                end = Dimens.buttonHorizontalPadding,
                                bottom = Dimens.contentPadding
                            ),
                        buttonStyle = ButtonStyle.BASE
                    );
                };
            }
        },
        containerColor = MaterialTheme.colorScheme.surface
    ) { paddingValues ->
        Box(
            modifier = Modifier.fillMaxSize().padding(
                start = paddingValues.calculateStartPadding(LocalLayoutDirection.current),
                top = paddingValues.calculateTopPadding(),
                end = paddingValues.calculateEndPadding(LocalLayoutDirection.current),
                bottom = if (isKeyboardOpen) Dimens.keyboardBottomPadding else paddingValues.calculateBottomPadding()
            ),
            contentAlignment = Alignment.TopCenter
        ) {
            // The image stays outside the scrolling column, so only the texts and fields scroll.
            // While the keyboard is open, the enclosing Box uses a fixed bottom padding in place
            // of the scaffold's, because the bottom bar may be hidden then.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The image is optional; without it the texts start at the top of the content
                // area.
                if (uiModel.deviceTagImage != null) {
                    DeviceTagImage(
                        deviceImageTagUiModel = uiModel.deviceTagImage,
                        alignment = Alignment.TopCenter,
                        contentScale = ContentScale.FillWidth
                    );
                };
                // Scroll state is remembered here, so the offset survives recomposition while the
                // user moves between fields.
                Column(
                    modifier = Modifier
                        .padding(horizontal = Dimens.contentPadding)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The primary and secondary descriptions differ only in typography.
                    Text(
                        text = uiModel.primaryDescription,
                        modifier = Modifier.padding(top = Dimens.contentPadding),
                        textAlign = TextAlign.Start,
                        style = toTextStyle(LocalAppTypography.current.primaryBody)
                    );
                    Text(
                        text = uiModel.secondaryDescription,
                        modifier = Modifier.padding(top = Dimens.contentPadding),
                        textAlign = TextAlign.Start,
                        style = toTextStyle(LocalAppTypography.current.secondaryBody)
                    );
                    // showError is compared with true, so a null flag hides the message, and a
                    // message alone shows nothing without the flag.
                    if (uiModel.showError == true && uiModel.errorMessage != null) {
                        Text(
                            text = uiModel.errorMessage,
                            modifier = Modifier.padding(top = Dimens.contentPadding),
                            color = MaterialTheme.colorScheme.error,
                            textAlign = TextAlign.Start,
                            style = toTextStyle(LocalAppTypography.current.secondaryBody)
                        );
                    }
                    // Section spacing keeps the fields apart from the text block above them.
                    Spacer(modifier = Modifier.height(Dimens.sectionSpacing));
                    // The hint doubles as the error text, shown only once validation has set the
                    // flag to false. Both onValueChange and onValidatedWithValue forward text
                    // upward; the latter also updates the flag in the same step, so text and
                    // validity change together.
                    ValidatedTextField(
                        fieldRegex = uiModel.serialFieldRegex,
                        modifier = Modifier.fillMaxWidth(),
                        fieldText = uiModel.serialFieldText,
                        fieldHintText = uiModel.serialHint,
                        errorText = if (isValidSerial == false) uiModel.serialHint else null,
                        showErrorText = uiModel.showError,
                        onValueChange = onUpdateSerialNumber,
                        onValidated = { isValidSerial = it },
                        onValidatedWithValue = { value, isValid ->
                            onUpdateSerialNumber(value);
                            isValidSerial = isValid;
                        },
                        imeAction = 3,
                        inputFilter = { it.filterByDigitCount(uiModel.serialFieldRegex) }
                    );
                    // Field spacing is used between the two inputs, with section spacing above the
                    // first.
                    Spacer(modifier = Modifier.height(Dimens.fieldSpacing));
                    // Mirrors the serial field but writes isValidDevice and calls
                    // onUpdateDeviceNumber, filtering by the device regex.
                    ValidatedTextField(
                        fieldRegex = uiModel.deviceFieldRegex,
                        modifier = Modifier.fillMaxWidth(),
                        fieldText = uiModel.deviceFieldText,
                        fieldHintText = uiModel.deviceHint,
                        errorText = if (isValidDevice == false) uiModel.deviceHint else null,
                        showErrorText = uiModel.showError,
                        onValueChange = onUpdateDeviceNumber,
                        onValidated = { isValidDevice = it },
                        onValidatedWithValue = { value, isValid ->
                            onUpdateDeviceNumber(value);
                            isValidDevice = isValid;
                        },
                        imeAction = 3,
                        inputFilter = { it.filterByDigitCount(uiModel.deviceFieldRegex) }
                    );
                }
            }
        }
    }
}

/**
 * Keeps only the digits of this string, cut to the digit count given by the first number in [fieldRegex].
 */
private fun String.filterByDigitCount(
    fieldRegex: String
): String {
    // Finds the first run of digits in the regex text itself; for "\\d{11}$" that is "11".
    val matcher = Pattern.compile("\\d+").matcher(fieldRegex);
    // find(0) starts the search at index 0. A regex with no digits gives 0, so the function then
    // returns an empty string.
    val numDigits = if (matcher.find(0)) Integer.parseInt(matcher.group()) else 0;
    val digits = StringBuilder();
    var i = 0;
    val length = this.length;
    // Character.isDigit also accepts non-ASCII Unicode digits, so those pass the filter too.
    while (i < length) {
        val char = this[i];
        if (Character.isDigit(char)) digits.append(char);
        i++;
    }
    // take cuts to the first numDigits digits; with a count of 3, "a1b2c3d4" becomes "1234" and
    // then "123".
    return digits.toString().take(numDigits);
}
