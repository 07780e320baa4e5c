package com.dorvedor.mon.presentation.ui.base

import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import base.BaseViewModel

/**
 * The view model of a signed-in screen that has no data of its own: it reports the screen's
 * analytics.
 */
class LoggedInViewModel : BaseViewModel<BaseRepository>(BaseRepository::class.java) {
    companion object {
        val Factory = viewModelFactory { initializer { LoggedInViewModel() } }
    }
}
