/*
 * Draws the height and weight inputs of a profile form and turns typed text into HeightInput and
 * WeightInput values. Each field keeps only its own showErrors flag. The values live with the
 * caller, which gets every edit through the change callback and is then asked to validate the
 * required fields. The range error comes from the input's isValid and stays hidden until the first
 * edit, unless showErrorsOnInit is set. Fields are disabled while loading or outside edit mode.
 */
package measurement

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import form.FormTextField
import form.ValidationTrigger
import height.HeightInput
import resources.StringResourceUtil
import weight.WeightInput

/**
 * Keeps at most three digits and drops everything else, so "1a2b34" becomes "123".
 */
private fun digits(text: String) = text.filter { it.isDigit() }.take(3)

/**
 * The height in centimetres, or in feet and inches. Its range error shows from the first change,
 * or at once when showErrorsOnInit is set.
 */
@Composable
fun HeightTextField(
    input: HeightInput,
    isInEditMode: Boolean,
    isLoading: Boolean,
    showErrorsOnInit: Boolean,
    onHeightInputChanged: (HeightInput) -> Unit,
    onValidateRequiredFields: () -> Unit,
    validationTrigger: ValidationTrigger,
    stringResourceUtil: StringResourceUtil,
    modifier: Modifier = Modifier
) {
    // remember reads showErrorsOnInit only at first composition; later changes to that argument do
    // not reset the flag.
    var showErrors by remember { mutableStateOf(showErrorsOnInit) }
    // LaunchedEffect(Unit) runs validation once, when the field enters composition, and only for
    // this trigger.
    if (validationTrigger == ValidationTrigger.OnInitAndOnChange) LaunchedEffect(Unit) { onValidateRequiredFields() }
    val label = stringResourceUtil.getString("pre_therapy_additional_information_height_label")
    // An invalid height over MAX_CM gets the upper-bound message; anything else invalid gets the
    // lower-bound one. A null centimetres value counts as 0.0, so only inches typed (feet empty)
    // shows the minimum. Example: metric "300" shows 250, and imperial bounds round to 98 in (8 ft
    // 2 in) and 20 in (1 ft 8 in).
    val error = when {
        input.isValid -> null
        (input.centimeters ?: 0.0) > HeightInput.MAX_CM -> stringResourceUtil.getString("pre_therapy_about_me_edit_height_less_than_error", HeightInput.of(HeightInput.MAX_CM, input.isMetric).text(stringResourceUtil))
        else -> stringResourceUtil.getString("pre_therapy_about_me_edit_height_more_than_error", HeightInput.of(HeightInput.MIN_CM, input.isMetric).text(stringResourceUtil))
    }
    // Every edit turns errors on, then reports the new input, then asks for validation, in that
    // order.
    fun changed(next: HeightInput) {
        showErrors = true
        onHeightInputChanged(next)
        onValidateRequiredFields()
    }
    // Metric uses one centimetre field; imperial shows feet and inches side by side, each taking
    // half the width.
    if (input.isMetric) {
        FormTextField(
            value = input.major, label = label, modifier = modifier, enable = !isLoading && isInEditMode,
            isError = showErrors && error != null, errorText = error,
            suffix = stringResourceUtil.getString("measurement_unit_height_centimeters"),
            inputFilter = ::digits, onValueChange = { changed(HeightInput(it, "", true)) }, fieldDescription = label
        )
    } else {
        Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Feet edits keep the current inches.
            FormTextField(
                value = input.major, label = label, modifier = Modifier.weight(1f), enable = !isLoading && isInEditMode,
                isError = showErrors && error != null, errorText = error,
                suffix = stringResourceUtil.getString("pre_therapy_additional_information_height_major_unit_text"),
                inputFilter = ::digits, onValueChange = { changed(HeightInput(it, input.minor, false)) }, fieldDescription = label
            )
            // The inches field has no label and no error text, so the message shows once under
            // feet while both fields turn red.
            FormTextField(
                value = input.minor, label = "", modifier = Modifier.weight(1f), enable = !isLoading && isInEditMode,
                isError = showErrors && error != null,
                suffix = stringResourceUtil.getString("pre_therapy_additional_information_height_minor_unit_text"),
                inputFilter = ::digits, onValueChange = { changed(HeightInput(input.major, it, false)) }
            )
        }
    }
}

/**
 * Formats a bound for the error messages, for example "250" plus the centimetre unit, or "8", the
 * feet unit, "2" and the inch unit.
 */
private fun HeightInput.text(strings: StringResourceUtil) =
    if (isMetric) major + " " + strings.getString("measurement_unit_height_centimeters")
    else major + " " + strings.getString("pre_therapy_additional_information_height_major_unit_text") + " " +
        minor + " " + strings.getString("pre_therapy_additional_information_height_minor_unit_text")

/** The weight in kilograms or pounds, with the same error rules as the height. */
@Composable
fun WeightTextField(
    input: WeightInput,
    isInEditMode: Boolean,
    isLoading: Boolean,
    showErrorsOnInit: Boolean,
    onWeightInputChanged: (WeightInput) -> Unit,
    onValidateRequiredFields: () -> Unit,
    validationTrigger: ValidationTrigger,
    stringResourceUtil: StringResourceUtil,
    modifier: Modifier = Modifier
) {
    // Same flag, effect and edit order as the height field.
    var showErrors by remember { mutableStateOf(showErrorsOnInit) }
    if (validationTrigger == ValidationTrigger.OnInitAndOnChange) LaunchedEffect(Unit) { onValidateRequiredFields() }
    val label = stringResourceUtil.getString("pre_therapy_additional_information_weight_label")
    // One unit text serves as the suffix and as the unit after the bound in the error message.
    val unit = stringResourceUtil.getString(if (input.isMetric) "measurement_unit_weight_kilograms" else "measurement_unit_weight_pounds")
    // Over MAX_KG gets the upper-bound message, and any other invalid value the lower-bound one,
    // with the bound formatted by WeightInput.of.
    val error = when {
        input.isValid -> null
        (input.kilograms ?: 0.0) > WeightInput.MAX_KG -> stringResourceUtil.getString("pre_therapy_about_me_edit_height_less_than_error", WeightInput.of(WeightInput.MAX_KG, input.isMetric).text + " " + unit)
        else -> stringResourceUtil.getString("pre_therapy_about_me_edit_height_more_than_error", WeightInput.of(WeightInput.MIN_KG, input.isMetric).text + " " + unit)
    }
    // A single field whose every edit builds a new WeightInput in the current unit.
    FormTextField(
        value = input.text, label = label, modifier = modifier, enable = !isLoading && isInEditMode,
        isError = showErrors && error != null, errorText = error, suffix = unit, inputFilter = ::digits,
        onValueChange = {
            showErrors = true
            onWeightInputChanged(WeightInput(it, input.isMetric))
            onValidateRequiredFields()
        },
        fieldDescription = label
    )
}
