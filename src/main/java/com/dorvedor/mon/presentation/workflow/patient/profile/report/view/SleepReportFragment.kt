package com.dorvedor.mon.presentation.workflow.patient.profile.report.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorvedor.mon.presentation.ui.base.j
import unnamed.kce
import unnamed.myf
import unnamed.qm6

class SleepReportFragment : Fragment() {

    private val binder = j<qm6>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = qm6.a(inflater)
        // The inflated layout is bound with a name taken from this class, and myf(this) is applied
        // to it. The returned root view becomes the fragment's view.
        return binder.a(binding, this, kce.a.c(SleepReportFragment::class.java).Q(), myf(this))
    }
}
