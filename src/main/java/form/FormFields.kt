/*
 * Two Material 3 composables for form input, plus ValidationTrigger. FormTextField keeps its own
 * copy of the text, which it filters before reporting and restarts from value whenever the caller
 * passes a different one; given onClick, an empty box over the field takes its taps. FormDropdown
 * is a read-only field anchoring a menu; it keeps only whether the menu is open, and both picking
 * an item and dismissing close it through one path that also calls onDropdownCollapsed.
 */
package form

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import kotlinx.collections.immutable.ImmutableList

/** When a field checks its input. */
enum class ValidationTrigger {
    OnChange,
    OnInitAndOnChange
}

/**
 * A form's text field. Typed text passes through inputFilter before onValueChange gets it; a
 * read-only field with onClick hands its taps to onClick instead.
 */
@Composable
fun FormTextField(
    value: String,
    label: String,
    modifier: Modifier = Modifier,
    enable: Boolean = true,
    readOnly: Boolean = false,
    isError: Boolean = false,
    errorText: String? = null,
    suffix: String? = null,
    placeholder: String? = null,
    inputFilter: ((String) -> String)? = null,
    onValueChange: ((String) -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    fieldDescription: String? = null
) {
    // Keyed on value: a new value from the caller replaces the text, while between such changes
    // the field shows its own filtered text. With a digits-only filter, typing 12a shows and
    // reports 12.
    var text by remember(value) { mutableStateOf(value) }
    Box(modifier) {
        OutlinedTextField(
            value = text,
            onValueChange = { typed ->
                text = inputFilter?.invoke(typed) ?: typed
                onValueChange?.invoke(text)
            },
            modifier = Modifier
                .fillMaxWidth()
                .semantics { if (fieldDescription != null) contentDescription = fieldDescription },
            enabled = enable,
            readOnly = readOnly,
            label = { Text(label) },
            placeholder = placeholder?.let { { Text(it) } },
            suffix = suffix?.let { { Text(it) } },
            trailingIcon = trailingIcon,
            isError = isError,
            supportingText = errorText?.takeIf { isError }?.let { { Text(it) } },
            singleLine = true
        )
        // Drawn after the field, so it lies on top at the field's size and takes its taps whenever
        // onClick is given, read-only or not; with enable false it ignores them.
        if (onClick != null) {
            Box(Modifier.matchParentSize().clickable(enabled = enable, onClick = onClick))
        }
    }
}

/** A form's drop-down list; onItemSelected gets the index and the label of the picked item. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FormDropdown(
    modifier: Modifier,
    selectedLabel: String,
    labelText: String,
    items: ImmutableList<String>,
    onItemSelected: (Int, String) -> Unit,
    enable: Boolean,
    isError: Boolean,
    fieldDescription: String,
    onDropdownCollapsed: () -> Unit
) {
    var expanded by remember { mutableStateOf(false) }
    // The one way the menu closes, so onDropdownCollapsed runs after a pick as after a dismiss.
    fun collapse() {
        expanded = false
        onDropdownCollapsed()
    }
    // A disabled dropdown ignores requests to open.
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { if (enable) expanded = it }, modifier = modifier) {
        // Shows only selectedLabel: picking an item changes it only once the caller passes the new
        // label.
        OutlinedTextField(
            value = selectedLabel,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .menuAnchor(MenuAnchorType.PrimaryNotEditable, enable)
                .semantics { contentDescription = fieldDescription },
            enabled = enable,
            readOnly = true,
            label = { Text(labelText) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
            isError = isError,
            singleLine = true
        )
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = ::collapse) {
            // The index tells apart equal labels: with items A, B, B, picking the last gives (2,
            // B).
            items.forEachIndexed { index, item ->
                DropdownMenuItem(text = { Text(item) }, onClick = {
                    onItemSelected(index, item)
                    collapse()
                })
            }
        }
    }
}
