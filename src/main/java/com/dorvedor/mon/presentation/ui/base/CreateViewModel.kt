package com.dorvedor.mon.presentation.ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The view model that the fragment shares with its activity. */
inline fun <reified VM : ViewModel> Fragment.createViewModel(noinline factory: () -> ViewModelProvider.Factory): Lazy<VM> =
    activityViewModels(factoryProducer = factory)
