/*
 * Shows the feedback fragment first. Each CONFIRM_PASSWORD event replaces it with the password
 * fragment and adds a back-stack entry, so Back returns to the feedback. Failed close requests
 * from progressViewState go to RemoteErrorHandler unless they carry the WRONG_PASSWORD code.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.closeaccount

import Ea.FlowObserver
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.viewModels
import com.dorvedor.mon.R
import com.dorvedor.mon.data.controller.AnalyticsScreenName
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import resource.Resource
import wb.RemoteErrorHandler

/** The host of the two steps of closing the account: feedback, then the password. */
class CloseAccountActivity : BaseActivity() {
    private val viewModel: CloseAccountViewModel by viewModels { CloseAccountViewModel.factory }

    override fun getBaseViewModel() = viewModel

    /** The password step repeats its request itself. */
    override fun remakeServerCall() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        setTitle(R.string.close_account)
        // Added only on first creation. After recreation the fragment manager restores the
        // fragments itself.
        if (savedInstanceState == null) showFragmentInBaseActivity(CloseAccountFragment())
        FlowObserver.observe(this, viewModel.eventsFlow) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.base_fragment_container, CloseAccountConfirmFragment.newInstance())
                .addToBackStack(null)
                .commit()
        }
        viewModel.progressViewState.observe(this) { state ->
            val response = state?.response ?: return@observe
            // Error code 9 is skipped here, so a wrong password does not raise the general error
            // handling.
            if (response.errorCode != WRONG_PASSWORD) RemoteErrorHandler.handle(this, Resource.Error(null, response.message), viewModel)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.logScreenName(this, AnalyticsScreenName.screenInfoByActivity, null)
    }

    companion object {
        const val WRONG_PASSWORD = 9
    }
}
