/*
 * Shows a download-data confirmation whose button sends DISMISS to a DownloadDataViewModel taken
 * from the host activity, and logs an analytics screen name on resume.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.downloaddata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorvedor.mon.data.controller.AnalyticsScreenName
import com.dorvedor.mon.presentation.ui.base.BindingDelegate
import gc.DownloadDataBinding
import lc.BindingFragment
import viewmodel.ActivityViewModelLookup

class DownloadDataConfirmationFragment : Fragment(),
    BindingFragment<DownloadDataBinding> by BindingDelegate<DownloadDataBinding>() {

    /**
     * This stays null until onCreateView finds an activity, so every later use goes through a safe
     * call.
     */
    private var viewModel: DownloadDataViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ) = initBinding(
        binding = DownloadDataBinding.inflate(inflater),
        lifecycleOwner = this,
        className = DownloadDataConfirmationFragment::class.simpleName
    ) {
        // With no activity, the early return skips wiring the button, leaving it inert.
        viewModel = activity?.let {
            ActivityViewModelLookup.get(it, DownloadDataViewModel::class.java)
        } ?: return@initBinding

        button.setOnClickListener {
            viewModel?.onEvent(DownloadDataViewModel.Event.DISMISS)
        }
    }

    override fun onResume() {
        super.onResume()

        viewModel?.let {
            // This logs only while attached, even though the view model itself may still be held.
            if (activity != null) {
                it.logScreenName(this, AnalyticsScreenName.screenInfoByActivity)
            }
        }
    }
}
