/*
 * Shows a confirmation screen with a single done button, whose tap goes to
 * ConnectConfirmationViewModel.onPairingComplete. Any event the view model then emits closes this
 * screen. Only MASK_MISSING first opens the mask selection splash.
 */
package com.dorvedor.mon.presentation.ui.pacific.connection.confirmation

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import button.AppButton
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask.splashscreen.MaskSelectionSplashActivity
import theme.AppTheme
import theme.Dimens

/** The machine registration's end: the machine is connected; a patient without a mask goes on to choose one. */
class ConnectConfirmationActivity : BaseActivity() {
    val viewModel: ConnectConfirmationViewModel by viewModels { ConnectConfirmationViewModel.module }

    override fun getBaseViewModel() = viewModel

    /**
     * There is nothing to repeat, because this screen makes no server request of its own.
     */
    override fun remakeServerCall() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                Column(Modifier.padding(Dimens.horizontalPadding)) {
                    Text(stringResource(R.string.connect_confirmation_title))
                    AppButton(stringResource(R.string.connect_confirmation_done), viewModel::onPairingComplete)
                }
            }
        }
        // The observer is bound to this activity as its lifecycle owner.
        viewModel.events.observe(this) { event ->
            if (event == ConnectConfirmationViewModel.Event.MASK_MISSING) {
                startActivity(Intent(this, MaskSelectionSplashActivity::class.java))
            }
            // Finishing comes after startActivity, so the mask screen opens before this one closes
            // and back navigation does not come back here.
            finish()
        }
    }

    companion object {
        /**
         * The key under which SelectDeviceActivity passes the event's isUpdateFlow value.
         */
        const val EXTRA_IS_UPDATE_FLOW = "com.dorvedor.mon.presentation.ui.pacific.connection.confirmation.is_update_flow"
    }
}
