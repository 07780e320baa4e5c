package com.dorvedor.mon.presentation.workflow.patient.profile.settings

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import unnamed.a93
import unnamed.fs2
import unnamed.kce
import unnamed.maa
import unnamed.naa
import unnamed.or
import unnamed.sq2
import unnamed.te
import unnamed.tkf
import unnamed.to6
import unnamed.ukf
import unnamed.vb0
import unnamed.vdi
import unnamed.vkf
import unnamed.wkf
import unnamed.ykf
import unnamed.zi9

class SettingsActivity : vb0() {
    private val viewModelLazy = vdi(
        kce.a.c(SettingsViewModel::class.java),
        object : to6<ViewModelStore> {
            override fun j(): ViewModelStore = viewModelStore
        },
        tkf(),
        object : to6<CreationExtras> {
            override fun j(): CreationExtras = defaultViewModelCreationExtras
        }
    )

    val viewModel: SettingsViewModel
        get() = viewModelLazy.value as SettingsViewModel

    private var settingsReceiver: ykf? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        te.c(this, ukf(this))
        sq2.a(this, fs2(1784807713, true, vkf(this)))

        viewModel.x.e(this, wkf(this))
        // Collects viewModel.F and viewModel.H, each feeding its own handler.
        zi9.a(this, viewModel.F, maa(1, this))
        zi9.a(this, viewModel.H, naa(1, this))

        settingsReceiver = ykf(this)

        // From Android 13 a runtime receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent by this app. Older releases accept no
        // such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(settingsReceiver, IntentFilter(a93.PERFORMANCE.categoryID), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(settingsReceiver, IntentFilter(a93.PERFORMANCE.categoryID))
        }
    }

    public override fun onDestroy() {
        // Pairs with the registration in onCreate; without it the registered receiver would keep a
        // reference to the destroyed activity.
        settingsReceiver?.let(::unregisterReceiver)
        super.onDestroy()
    }

    public override fun onResume() {
        super.onResume()

        viewModel.y(this, or.a, null)
    }
}
