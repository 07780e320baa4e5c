/*
 * Draws the check-in history footer note in the small body text style, with vertical padding taken
 * from the horizontal padding dimension.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.ccihistory

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dorvedor.mon.R
import theme.Dimens

/** The note under the surveys. */
@Composable
fun CCIResponseHistoryFooter() {
    Text(
        stringResource(R.string.cci_history_footer),
        modifier = Modifier.padding(vertical = Dimens.horizontalPadding),
        style = MaterialTheme.typography.bodySmall
    )
}
