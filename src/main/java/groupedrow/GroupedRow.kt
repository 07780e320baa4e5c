package groupedrow

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import icons.RowIcon
import rowaction.RowAction

/** A row that stands alone, or one of a group of label and value rows. */
enum class GroupRowType { DEFAULT, GROUPED }

/**
 * A list row: an optional leading icon, the header and, below it, the sub-header. A row with an
 * action runs it on a tap; a row that is not the last of its group has a divider below it.
 */
@Composable
fun GroupedRow(
    header: String,
    modifier: Modifier,
    textModifier: Modifier,
    isLastGroupedRowItem: Boolean,
    leadingImageData: RowIcon?,
    subHeader: String?,
    groupRowType: GroupRowType,
    onAction: RowAction?,
) {
    Column(modifier = Modifier.fillMaxWidth().clickable(enabled = onAction != null) {
        when (onAction) {
            is RowAction.Navigate -> onAction.action()
            null -> {}
        }
    }) {
        Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
            leadingImageData?.let {
                Image(painterResource(it.icon), it.contentDescription, Modifier.padding(end = 12.dp))
            }
            Column(modifier = textModifier, verticalArrangement = Arrangement.Center) {
                val style = if (groupRowType == GroupRowType.GROUPED) MaterialTheme.typography.bodyMedium else MaterialTheme.typography.bodyLarge
                Text(header, style = style)
                subHeader?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            }
        }
        if (!isLastGroupedRowItem) HorizontalDivider()
    }
}
