/*
 * Shows the screen confirming a support request, whose one button closes the host activity, and
 * logs an analytics screen name each time the fragment resumes. The view is built through the
 * delegated initBinding in onCreateView, while the view model is only first read in onResume.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.contactsupport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import com.dorvedor.mon.data.controller.AnalyticsScreenName
import com.dorvedor.mon.presentation.ui.base.BindingDelegate
import gc.ContactSupportBinding
import lc.BindingFragment

class ContactSupportSuccessFragment : Fragment(),
    BindingFragment<ContactSupportBinding> by BindingDelegate<ContactSupportBinding>() {

    // Uses the host activity's store when attached, otherwise this fragment's own store
    private val myAirSupportViewModel by ViewModelLazy(
        ContactMyAirSupportViewModel::class,
        { activity?.viewModelStore ?: viewModelStore },
        { ContactMyAirSupportViewModel.factory },
        { defaultViewModelCreationExtras }
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ) = initBinding(
        binding = ContactSupportBinding.inflate(inflater),
        lifecycleOwner = this,
        className = ContactSupportSuccessFragment::class.simpleName
    ) {
        button.setOnClickListener {
            // This finishes the whole host activity rather than popping the fragment, and does
            // nothing if the fragment is already detached.
            activity?.finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // The view model is first read here, so this check means it is only created while
        // attached, and then in the activity's store rather than the fragment's.
        if (activity != null) {
            myAirSupportViewModel.logScreenName(
                this,
                AnalyticsScreenName.screenInfoByActivity
            )
        }
    }
}
