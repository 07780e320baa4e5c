/*
 * Keeps the therapy mode in memory, toggles it on request and republishes it as a Success UiModel
 * through uiState. A separate shared flow carries one-off navigation events, which the navigation
 * graph collects to open the options dialog. Nothing here loads data, so uiState starts as Success
 * and only ever receives Success.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings.ui

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import base.BaseViewModel
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings.NavigationRoute
import di.AppComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import resource.Resource

class MyTherapyViewModel(
    appComponent: AppComponent = RMONApplication.getAppComponent(),
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : BaseViewModel<BaseRepository>(BaseRepository::class.java, appComponent) {
    enum class TherapyMode {
        IDLE,
        IN_THERAPY,
        UNKNOWN,
    }

    data class UiModel(val therapyMode: TherapyMode)

    /**
     * Source of truth for the toggle; uiState only mirrors it after each change.
     */
    private var therapyMode: TherapyMode = TherapyMode.UNKNOWN

    /**
     * Starts as Success with UNKNOWN, so the screen immediately shows "Start Therapy" without
     * passing through Loading.
     */
    private val _uiState = MutableStateFlow<Resource<UiModel>>(Resource.Success(UiModel(TherapyMode.UNKNOWN)))
    val uiState = _uiState.asStateFlow()

    /**
     * No replay and no buffer: an emit with no active collector is dropped, and with a collector
     * it waits until the route is delivered.
     */
    private val _navigationEvent = MutableSharedFlow<NavigationRoute>()
    val navigationEvent: SharedFlow<NavigationRoute> = _navigationEvent

    companion object {
        /**
         * Builds the view model with its defaults, the application's AppComponent and
         * Dispatchers.Main.
         */
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                MyTherapyViewModel()
            }
        }
    }

    fun onOptionsClick() {
        // emit suspends, so it runs in a coroutine that is cancelled together with the view model.
        viewModelScope.launch(mainDispatcher) {
            _navigationEvent.emit(NavigationRoute.FG_SETTINGS)
        }
    }

    fun onTherapyChanged() {
        // Traced from the start: UNKNOWN becomes IN_THERAPY, the next press gives IDLE, then
        // IN_THERAPY again. UNKNOWN is never reached again after the first press.
        therapyMode = when (therapyMode) {
            TherapyMode.IDLE, TherapyMode.UNKNOWN -> TherapyMode.IN_THERAPY
            TherapyMode.IN_THERAPY -> TherapyMode.IDLE
        }

        // Replaces whatever state was there, including an Error, with a new Success that carries
        // the toggled mode.
        _uiState.update { current ->
            Resource.Success(UiModel(therapyMode))
        }
    }
}
