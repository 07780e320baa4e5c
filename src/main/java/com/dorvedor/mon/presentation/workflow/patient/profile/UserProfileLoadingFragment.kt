package com.dorvedor.mon.presentation.workflow.patient.profile

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvedor.mon.R

/** The placeholder that the profile hub shows until the profile first loads or fails. */
class UserProfileLoadingFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setText(R.string.loading)
            gravity = Gravity.CENTER
        }
}
