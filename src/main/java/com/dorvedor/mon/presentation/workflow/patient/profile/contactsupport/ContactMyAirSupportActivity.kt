/*
 * Hosts the support form fragment and loads the support content on first creation. It reacts to
 * the view model's one-time events: ShowArticle opens a dialog showing the article's title and
 * value, RequestSent switches to the success fragment, and Failure goes to RemoteErrorHandler.
 * That handler's retry reloads the content through remakeServerCall.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.contactsupport

import Ea.FlowObserver
import android.app.AlertDialog
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.viewModels
import com.dorvedor.mon.R
import com.dorvedor.mon.data.controller.AnalyticsScreenName
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import resource.Resource
import wb.RemoteErrorHandler

/** The host of the support form and, once the request is sent, its success screen. */
class ContactMyAirSupportActivity : BaseActivity() {
    private val viewModel: ContactMyAirSupportViewModel by viewModels { ContactMyAirSupportViewModel.factory }

    override fun getBaseViewModel() = viewModel

    override fun remakeServerCall() = viewModel.loadSupportContent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        setTitle(R.string.contact_support_title)
        // Guarded so a recreation neither adds a second form fragment nor reloads. The view model
        // survives and keeps its content.
        if (savedInstanceState == null) {
            showFragmentInBaseActivity(ContactMyAirSupportFragment())
            viewModel.loadSupportContent()
        }
        FlowObserver.observe(this, viewModel.eventsFlow) { event ->
            when (event) {
                is ContactMyAirSupportViewModel.Event.ShowArticle ->
                    AlertDialog.Builder(this).setTitle(event.article.title).setMessage(event.article.value)
                        .setPositiveButton(R.string.button_ok, null).show()
                // The success fragment is shown through the same host method that placed the form.
                ContactMyAirSupportViewModel.Event.RequestSent -> showFragmentInBaseActivity(ContactSupportSuccessFragment())
                is ContactMyAirSupportViewModel.Event.Failure -> RemoteErrorHandler.handle(this, Resource.Error(null, event.message), viewModel)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.logScreenName(this, AnalyticsScreenName.screenInfoByActivity, null)
    }
}
