/*
 * Shows a notification passed in by the starting screen as a serializable extra. It lays out the
 * title and message in one composed column with a single button that closes the screen, and keeps
 * no state beyond that extra.
 */
package com.dorvedor.mon.presentation.ui.pacific.virtualcoach.card

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import button.AppButton
import com.dorvedor.mon.R
import com.dorvedor.mon.data.model.dashboard.Notification
import theme.AppTheme
import theme.Dimens

/** The virtual coach's card for a notification, which My equipment starts: its title and message; Done returns. */
class VCEngagementCardActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one of another type, becomes null through the safe cast. The texts
        // below then show empty instead of failing.
        val notification = intent.getSerializableExtra("EXTRA_NOTIFICATION_DATA") as? Notification
        setContent {
            AppTheme {
                Column(Modifier.padding(Dimens.horizontalPadding)) {
                    Text(notification?.title.orEmpty())
                    Text(notification?.message.orEmpty())
                    AppButton(stringResource(R.string.button_title_done), ::finish)
                }
            }
        }
    }
}
