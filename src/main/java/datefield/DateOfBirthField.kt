package datefield

import android.app.DatePickerDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dorvedor.mon.R
import form.FormTextField
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeParseException

/**
 * The date of birth, typed as yyyy-MM-dd or picked from a calendar between minDate and maxDate.
 * A date later than maxDate shows invalidAgeError; a date that cannot be read, or is earlier than
 * minDate, shows invalidDateError. Text that cannot be read hands on no date (null); typed text that
 * is no date yet stays in the field until editing ends.
 */
@Composable
fun DateOfBirthField(
    minDate: LocalDate,
    maxDate: LocalDate,
    invalidAgeError: String,
    invalidDateError: String,
    date: LocalDate?,
    onDateChange: (LocalDate?) -> Unit,
    modifier: Modifier,
    enable: Boolean,
    isError: Boolean,
    headerDescription: String,
    fieldDescription: String,
    calendarDescription: String
) {
    val context = LocalContext.current
    var typed by remember(enable) { mutableStateOf<String?>(null) }
    val unreadable = typed?.length == 10
    FormTextField(
        value = typed ?: date?.toString().orEmpty(),
        label = stringResource(R.string.date_of_birth),
        modifier = modifier,
        enable = enable,
        isError = isError || unreadable,
        errorText = if (!unreadable && date != null && date.isAfter(maxDate)) invalidAgeError else invalidDateError,
        placeholder = "yyyy-MM-dd",
        inputFilter = { text -> text.filter { it.isDigit() || it == '-' }.take(10) },
        onValueChange = { text ->
            val parsed = try { LocalDate.parse(text) } catch (e: DateTimeParseException) { null }
            typed = text.takeIf { parsed == null }
            if (parsed != null || text.length == 10) onDateChange(parsed)
        },
        trailingIcon = {
            IconButton(enabled = enable, onClick = {
                val shown = date ?: maxDate
                DatePickerDialog(context, { _, year, month, day ->
                    typed = null
                    onDateChange(LocalDate.of(year, month + 1, day))
                }, shown.year, shown.monthValue - 1, shown.dayOfMonth).apply {
                    datePicker.minDate = minDate.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
                    datePicker.maxDate = maxDate.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
                }.show()
            }) {
                Icon(painterResource(R.drawable.ic_calendar), contentDescription = calendarDescription)
            }
        },
        fieldDescription = fieldDescription
    )
}
