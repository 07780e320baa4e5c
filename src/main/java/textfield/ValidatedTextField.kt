/*
 * A single-line number field that filters each edit, keeps the result in its own saved state and
 * reports it together with whether it fully matches fieldRegex. The error look comes from
 * errorText or showErrorText, not from that match.
 */
package textfield

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import java.util.regex.Pattern

/**
 * imeAction indexes this list; 7 gives Done, and any index outside 0..7, such as 8 or -1, falls
 * back to ImeAction.Default.
 */
private val imeActions = listOf(ImeAction.None, ImeAction.Default, ImeAction.Go, ImeAction.Search, ImeAction.Send,
    ImeAction.Previous, ImeAction.Next, ImeAction.Done)

/**
 * A number field whose typed text passes inputFilter and is checked against fieldRegex on each
 * change; the value and its validity go to onValidatedWithValue. errorText shows under the field.
 */
@Composable
fun ValidatedTextField(
    fieldRegex: String,
    modifier: Modifier,
    fieldText: String,
    fieldHintText: String,
    errorText: String?,
    showErrorText: Boolean?,
    onValueChange: (String) -> Unit,
    onValidated: (Boolean) -> Unit,
    onValidatedWithValue: (String, Boolean) -> Unit,
    imeAction: Int,
    inputFilter: (String) -> String,
) {
    // The typed text lives here rather than in fieldText, which is only the label; it starts empty
    // and survives configuration changes.
    var value by rememberSaveable { mutableStateOf("") }
    // matches() needs the whole text to match: with fieldRegex \d{1,3}, "12" is reported true and
    // "1234" false.
    OutlinedTextField(
        value = value,
        onValueChange = { typed ->
            value = inputFilter(typed)
            onValidatedWithValue(value, Pattern.compile(fieldRegex).matcher(value).matches())
        },
        modifier = modifier,
        label = { Text(fieldText) },
        placeholder = { Text(fieldHintText) },
        supportingText = errorText?.let { { Text(it) } },
        isError = errorText != null || showErrorText == true,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = imeActions.getOrElse(imeAction) { ImeAction.Default }),
    )
}
