/*
 * Binds the profile menu to the activity-scoped UserProfileViewModel. Each menu row passes its
 * target activity class to openScreen, the log-out row calls signOut, and the texts for name,
 * e-mail, completion and About me follow uiState. Success and Failure both carry a profile, so a
 * failed load still fills the texts, from the empty profile the view model puts in its place.
 * Unknown and Loading leave the texts unchanged. The fragment only sends requests to the view
 * model and starts no activity itself.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile

import Ea.FlowObserver
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.patient.profile.aboutapp.AboutAppActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.MyEquipmentActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.aboutme.AboutMeActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.settings.SettingsActivity

/**
 * The profile menu: the patient's name, e-mail and profile completion, and a row for each
 * profile screen.
 */
class UserProfileFragment : Fragment(R.layout.fragment_user_profile) {
    /**
     * Shared with the activity and with any other fragment of it that asks with the same factory,
     * so whatever collects the view model's events there receives these taps.
     */
    private val viewModel: UserProfileViewModel by activityViewModels { UserProfileViewModel.factory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val name = view.findViewById<TextView>(R.id.profile_name)
        val email = view.findViewById<TextView>(R.id.profile_email)
        val completion = view.findViewById<TextView>(R.id.profile_completion)
        view.findViewById<View>(R.id.profile_my_equipment).setOnClickListener { viewModel.openScreen(MyEquipmentActivity::class.java) }
        val aboutMe = view.findViewById<TextView>(R.id.profile_about_me)
        aboutMe.setOnClickListener { viewModel.openScreen(AboutMeActivity::class.java) }
        view.findViewById<View>(R.id.profile_settings).setOnClickListener { viewModel.openScreen(SettingsActivity::class.java) }
        view.findViewById<View>(R.id.profile_about_app).setOnClickListener { viewModel.openScreen(AboutAppActivity::class.java) }
        // signOut only sends an event asking for confirmation; ending the session happens in the
        // view model's logout.
        view.findViewById<View>(R.id.profile_log_out).setOnClickListener { viewModel.signOut() }

        // Only Success and Failure carry a profile; every other state returns from the lambda
        // before any text changes.
        FlowObserver.observe(viewLifecycleOwner, viewModel.uiState) { uiState ->
            val profile = when (uiState) {
                is UserProfileViewModel.UiState.Success -> uiState.uiModel.profile
                is UserProfileViewModel.UiState.Failure -> uiState.uiModel.profile
                else -> return@observe
            }
            name.text = profile.fullName
            email.text = profile.email
            // overAll and aboutMe are only inserted into format strings, so their display depends
            // on those string resources.
            completion.text = getString(R.string.profile_completion, profile.overAll)
            aboutMe.text = getString(R.string.profile_about_me, profile.aboutMe)
        }
    }
}
