/*
 * Shows the data request, and then its confirmation, as fragments in a bare FrameLayout with the
 * base toolbar hidden. The view model's events drive navigation: CONFIRMATION swaps in the
 * confirmation fragment and DISMISS closes the activity. A progress state that carries a response
 * is a failed request, and it goes to RemoteErrorHandler with its message.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.downloaddata

import Ea.FlowObserver
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import com.dorvedor.mon.data.controller.AnalyticsScreenName
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import resource.Resource
import wb.RemoteErrorHandler

/** The host of the data request and, once it is sent, its confirmation. */
class DownloadDataActivity : BaseActivity() {
    private val viewModel: DownloadDataViewModel by viewModels { DownloadDataViewModel.factory }

    override fun getBaseViewModel() = viewModel

    override fun remakeServerCall() = viewModel.requestDownloadData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        toolbar?.visibility = View.GONE
        // The fragment is added only on first creation; after a recreation, none is added here.
        if (savedInstanceState == null) showFragmentInBaseActivity(DownloadDataFragment())
        FlowObserver.observe(this, viewModel.eventsFlow) { event ->
            when (event) {
                DownloadDataViewModel.Event.CONFIRMATION -> showFragmentInBaseActivity(DownloadDataConfirmationFragment())
                DownloadDataViewModel.Event.DISMISS -> finish()
            }
        }
        // The view model sets a response only when the request fails.
        viewModel.progressViewState.observe(this) { state ->
            state?.response?.let { RemoteErrorHandler.handle(this, Resource.Error(null, it.message), viewModel) }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.logScreenName(this, AnalyticsScreenName.screenInfoByActivity, null)
    }
}
