/*
 * Shows the screen where a patient asks for a download of their data. The binding is inflated
 * through the delegate, and all setup runs inside its block, but only while a host activity
 * exists. That setup takes the activity-scoped view model, fills the title, message and email, and
 * sends button taps to the view model's download request. The button's enabled state and opacity
 * then follow the view model's progress state.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.downloaddata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorvedor.mon.R
import com.dorvedor.mon.adapter.tools.TextFormatter
import com.dorvedor.mon.presentation.ui.base.BindingDelegate
import databinding.DownloadDataRequestBinding
import lc.BindingFragment
import viewmodel.ActivityViewModelLookup

class DownloadDataFragment : Fragment(), BindingFragment<DownloadDataRequestBinding> by BindingDelegate<DownloadDataRequestBinding>() {

    /**
     * Nullable because it is only assigned inside the activity block, so every use below is a safe
     * call that does nothing when no activity was attached.
     */
    private var viewModel: DownloadDataViewModel? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = initBinding(
        DownloadDataRequestBinding.inflate(inflater),
        this, DownloadDataFragment::class.simpleName
    ) {
        activity?.let { activity ->
            viewModel = ActivityViewModelLookup.get(
                activity,
                DownloadDataViewModel::class.java
            )
            TextFormatter.create(activity).run {
                setFormattedText(titleText, getString(R.string.patient_download_data_title))
                setFormattedText(messageText, getString(2131951949))
            }
            // The email is copied once when the view is created, so later changes to the view
            // model's email do not show here.
            emailText.text = viewModel?.email
            downloadButton.setOnClickListener { viewModel?.requestDownloadData() }
            // The observer is tied to the view lifecycle rather than the fragment, so it stops
            // with the view and is not stacked again when the view is recreated.
            viewModel?.progressViewState
                ?.observe(viewLifecycleOwner) {
                    // The button is only usable once a state exists and no request is running
                    downloadButton.alpha = if (it?.isLoading == false) 1f else 0.3f
                    downloadButton.isEnabled = it?.isLoading == false
                }
        }
    }
}
