/*
 * Hosts the notification preferences fragment in a bare FrameLayout under its title. It collects
 * the view model's state flow and passes each Failed state's message to RemoteErrorHandler. Other
 * states are ignored here.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.notifications

import Ea.FlowObserver
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.viewModels
import com.dorvedor.mon.R
import com.dorvedor.mon.data.controller.AnalyticsScreenName
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import resource.Resource
import viewstate.ViewState
import wb.RemoteErrorHandler

/** The host of the notification preferences. */
class MyNotificationsActivity : BaseActivity() {
    private val viewModel: MyNotificationsViewModel by viewModels { MyNotificationsViewModel.factory }

    override fun getBaseViewModel() = viewModel

    /**
     * Whenever BaseActivity calls remakeServerCall, the SMS feature and the preferences are
     * queried again.
     */
    override fun remakeServerCall() = viewModel.queryNotifications()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        setTitle(R.string.my_notifications_title)
        if (savedInstanceState == null) showFragmentInBaseActivity(MyNotificationsFragment())
        FlowObserver.observe(this, viewModel.myPreferencesDataViewState) { state ->
            if (state is ViewState.Failed) RemoteErrorHandler.handle(this, Resource.Error(null, state.message), viewModel)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.logScreenName(this, AnalyticsScreenName.screenInfoByActivity, null)
    }
}
