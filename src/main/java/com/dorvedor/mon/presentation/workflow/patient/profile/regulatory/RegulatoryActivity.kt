package com.dorvedor.mon.presentation.workflow.patient.profile.regulatory

import android.os.Bundle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import unnamed.ec0
import unnamed.fs2
import unnamed.kce
import unnamed.nq2
import unnamed.or
import unnamed.sq2
import unnamed.te
import unnamed.to6
import unnamed.u87
import unnamed.vdi
import unnamed.wde
import unnamed.xde
import com.dorvedor.mon.presentation.ui.base.e

class RegulatoryActivity : nq2() {

    /**
     * The store and creation extras are passed through providers, so they are read on demand
     * rather than when this field is initialised.
     */
    private val viewModel = vdi(
        kce.a.c(e::class.java),
        object : to6<ViewModelStore> {
            override fun j(): ViewModelStore = viewModelStore
        },
        xde(),
        object : to6<CreationExtras> {
            override fun j(): CreationExtras = defaultViewModelCreationExtras
        }
    )

    public override fun onCreate(savedInstanceState: Bundle?) {
        ec0.A()
        // ec0.A() is called before super.onCreate, ahead of the base class setup.
        super.onCreate(savedInstanceState)

        te.c(this, wde(0, this))
        sq2.a(this, fs2(-1760337950, true, u87(1, this)))
    }

    public override fun onResume() {
        super.onResume()

        (viewModel.value as e).y(this, or.a, null)
    }
}
