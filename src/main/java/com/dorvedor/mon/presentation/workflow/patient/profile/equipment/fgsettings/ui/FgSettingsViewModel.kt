/*
 * Loads an FG settings definition from the repository, fills its state from a connected accessory,
 * and turns the sections and controls into a flat UiModel on a StateFlow. The fgSettings property
 * holds the current settings; its state map is changed in place by control edits and condition
 * actions and is then rebuilt into UI sections. refreshFgSettings must run first, since
 * updateControl and onSettingsSaved do nothing or post an error while fgSettings is null. Saving
 * sends the FGState map to the device and restores a snapshot of the state if the write fails.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings.ui

import keypath.KeyPathUtil
import resource.Resource
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.dorvedor.mon.data.model.fgsettings.FgSettings
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings.FgSettingsRepository
import di.AppComponent
import base.BaseViewModel
import maps.deepCopy
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The repository comes from BaseViewModel via the app component; keyPathUtil and mainDispatcher
 * can be replaced through the constructor.
 */
class FgSettingsViewModel(
    appComponent: AppComponent = RMONApplication.getAppComponent(),
    private val keyPathUtil: KeyPathUtil = KeyPathUtil,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : BaseViewModel<FgSettingsRepository>(
    FgSettingsRepository::class.java,
    appComponent
) {

    /**
     * The latest settings; its mutable state map is the single source for control values, hide
     * rules and condition actions.
     */
    var fgSettings: FgSettings? = null
        private set
    /**
     * Starts as Idle, and refreshFgSettings picks its branch from whatever value this holds.
     */
    private val _uiState = MutableStateFlow<Resource<UiModel>>(Resource.Idle)
    val uiState: StateFlow<Resource<UiModel>> = _uiState.asStateFlow()
    /**
     * The sections last built by updateUiState, with any section that has no visible controls
     * removed.
     */
    private var sections: List<UiModel.Section> = emptyList()

    data class UiModel(
        val isLoading: Boolean,
        val sections: ImmutableList<Section>,
    ) {
        data class Section(
            val title: String,
            val controls: List<Control>,
        ) {
            /**
             * keyPath links this control back to its FgSettings control in updateControl, and
             * lastSyncedValue is the state value read when the sections were built.
             */
            data class Control(
                val type: Type,
                val label: String,
                val keyPath: String,
                val lastSyncedValue: Any?,
            ) {
                sealed interface Type {
                    data class Picker(val items: List<Item>) : Type {
                        data class Item(
                            val label: String,
                            val value: Any,
                        )
                    }

                    data object Toggle : Type
                }
            }
        }
    }

    /**
     * Both sides go through resolve against the current state. The ordering operators give false
     * unless both values are Comparable, and they must also be of types that can be compared with
     * each other; for example lhs 5 and rhs 3 with GREATER_THAN gives true.
     */
    private fun evaluateIfAll(fgSettings: FgSettings, ifAll: FgSettings.Section.Control.IfAll): Boolean {
        val lhs = keyPathUtil.resolve(ifAll.lhs, fgSettings.state)
        val rhs = keyPathUtil.resolve(ifAll.rhs, fgSettings.state)

        return when (ifAll.op) {
            // Structural equality, so two null sides count as equal.
            FgSettings.Section.Control.IfAll.Operator.EQUALS -> lhs == rhs
            FgSettings.Section.Control.IfAll.Operator.GREATER_THAN -> lhs is Comparable<*> &&
                    rhs is Comparable<*> &&
                    (lhs as Comparable<Any?>) > rhs
            FgSettings.Section.Control.IfAll.Operator.LESS_THAN -> lhs is Comparable<*> &&
                    rhs is Comparable<*> &&
                    (lhs as Comparable<Any?>) < rhs
            FgSettings.Section.Control.IfAll.Operator.GREATER_THAN_OR_EQUAL_TO -> lhs is Comparable<*> &&
                    rhs is Comparable<*> &&
                    (lhs as Comparable<Any?>) >= rhs
            FgSettings.Section.Control.IfAll.Operator.LESS_THAN_OR_EQUAL_TO -> lhs is Comparable<*> &&
                    rhs is Comparable<*> &&
                    (lhs as Comparable<Any?>) <= rhs
        }
    }

    /**
     * Passes the current fgSettings so the existing sections stay on screen while isLoading is
     * true.
     */
    private fun postLoadingState() {
        updateUiState(isLoading = true, fgSettings)
    }

    private fun postSuccessState(fgSettings: FgSettings) {
        updateUiState(isLoading = false, fgSettings)
    }

    /**
     * Rebuilds every section from scratch and stores the settings passed in, so a null argument
     * clears fgSettings and leaves no sections.
     */
    private fun updateUiState(isLoading: Boolean, fgSettings: FgSettings?) {
        this.fgSettings = fgSettings

        val newSections = fgSettings?.sections
            ?.map { section ->
                UiModel.Section(
                    section.title,
                    section.controls.mapNotNull mapNotNull@ { control ->
                        if (control.hideIfAll?.any { evaluateIfAll(fgSettings, it) } == true) return@mapNotNull null

                        UiModel.Section.Control(
                            type = when (control.type) {
                                // A picker with a null items list becomes a picker with no items.
                                FgSettings.Section.Control.Type.PICKER -> UiModel.Section.Control.Type.Picker(
                                    control.items?.map { item ->
                                        UiModel.Section.Control.Type.Picker.Item(
                                            label = item.label,
                                            value = item.value
                                        )
                                    }.orEmpty()
                                )
                                FgSettings.Section.Control.Type.TOGGLE -> UiModel.Section.Control.Type.Toggle
                            },
                            label = control.label,
                            keyPath = control.keyPath,
                            lastSyncedValue = KeyPathUtil.lookup(control.keyPath, fgSettings.state),
                        )
                    }
                )
            }.orEmpty()

        sections = newSections.filter { it.controls.isNotEmpty() }

        // The result is always wrapped in Success, even while loading; the isLoading flag carries
        // the loading status.
        _uiState.update {
            Resource.Success(
                UiModel(
                    isLoading = isLoading,
                    sections = sections.toImmutableList(),
                )
            )
        }
    }

    /**
     * Actions run in list order against the same state map, so a value assigned by one thenDo step
     * is what later conditions and resolves see.
     */
    private fun processConditionActions(fgSettings: FgSettings, actions: List<FgSettings.Section.Control.ConditionAction>) {
        val state = fgSettings.state

        actions.forEach { action ->
            // The actions run when every condition holds. An empty ifAll list leaves this false,
            // and the thenDo steps never run.
            val satisfied = action.ifAll.isNotEmpty() && action.ifAll.all { ifAll -> evaluateIfAll(fgSettings, ifAll) }

            if (satisfied) {
                action.thenDo.forEach { thenDo ->
                    val keyPath = thenDo.keyPath
                    // The new value goes through resolve against the state before it is assigned
                    // at keyPath.
                    val newValue = keyPathUtil.resolve(thenDo.newValue, state)

                    when (thenDo.action) {
                        FgSettings.Section.Control.ThenDo.Action.UPDATE_VALUE -> keyPathUtil.assign(state, keyPath, newValue)
                    }
                }
            }
        }
    }

    /**
     * Runs each control's onSync actions, section by section and control by control.
     */
    private suspend fun processOnSync(fgSettings: FgSettings) {
        fgSettings.sections
            .forEach { section ->
                section.controls.forEach { control ->
                    processConditionActions(fgSettings, control.onSync)
                }
            }
    }

    /**
     * Returns the keys of the map stored under FGState, or null when that entry is missing or is
     * not a map.
     */
    private fun getFeatures(fgSettings: FgSettings): Set<String>? {
        @Suppress("UNCHECKED_CAST")
        return (fgSettings.state[KEY_FG_STATE] as? Map<String, Any?>)?.keys
    }

    private suspend fun syncFgSettingsFromAccessory(fgSettings: FgSettings) {
        if (!repository.isDeviceConnected()) {
            _uiState.update { Resource.Error("You must be authenticated to a device in order to continue.") }
            return
        }

        val features = getFeatures(fgSettings)
        if (features == null) {
            _uiState.update { Resource.Error("Malformed FG settings state") }
            return
        }

        // Loading is posted only after both checks pass, so an early error replaces the UI state
        // without a loading phase.
        postLoadingState()

        repository
            .getAccessoryFgSettings(features)
            .onFailure { _uiState.update { Resource.Error("Error syncing with accessory") } }
            .onSuccess { result ->
                if (result == null) {
                    _uiState.update { Resource.Error("params is null") }
                    return
                }

                // toMutableMap copies only the top-level map, so the result replaces the FGState
                // entry in the copy and not in the caller's state map.
                val newFgSettings = fgSettings.run {
                    copy(state = fgSettings.state.toMutableMap().also { it[KEY_FG_STATE] = result })
                }

                this.fgSettings = newFgSettings

                processOnSync(newFgSettings)

                postSuccessState(newFgSettings)
            }
    }

    /**
     * Sends the current FGState map to the device, then merges the device's reply into state and
     * reruns the onSync actions.
     */
    fun onSettingsSaved() {
        val fgSettings = this.fgSettings

        if (fgSettings == null) {
            _uiState.update { Resource.Error("Error reading FG Settings.") }
            return
        }

        viewModelScope.launch(mainDispatcher) {
            postLoadingState()

            // A deep copy, so that edits made later to nested maps cannot change the snapshot used
            // for rollback.
            val previousState = fgSettings.state.deepCopy()
            // Precondition: the state must hold a map under FGState, or this cast throws.
            val fgState = fgSettings.state[KEY_FG_STATE] as Map<String, Any?>

            repository
                .updateAccessoryFgSettings(fgState)
                .onFailure {
                    // Rollback replaces the state with the snapshot, but the sections are not
                    // rebuilt; the UI shows the error instead.
                    this@FgSettingsViewModel.fgSettings = this@FgSettingsViewModel.fgSettings?.copy(state = previousState)

                    _uiState.update { Resource.Error("Error communicating with device") }
                }
                .onSuccess { result ->
                    if (result == null) {
                        this@FgSettingsViewModel.fgSettings = this@FgSettingsViewModel.fgSettings?.copy(state = previousState)

                        _uiState.update { Resource.Error("Error reading device state") }
                        return@launch
                    }

                    // On success the reply overwrites the FGState entry in place, onSync rules run
                    // again, and the sections are rebuilt.
                    this@FgSettingsViewModel.fgSettings?.apply {
                        state.putAll(mapOf(KEY_FG_STATE to result))

                        processOnSync(this)
                        postSuccessState(this)
                    }
                }
        }
    }

    /**
     * Loading is ignored. From Success the held settings are synced with the accessory again. From
     * Error or Idle the definition is loaded first and then synced.
     */
    fun refreshFgSettings() {
        viewModelScope.launch(mainDispatcher) {
            val currentState = _uiState.value
            when (currentState) {
                Resource.Loading -> return@launch
                is Resource.Success -> {
                    val fgSettings = this@FgSettingsViewModel.fgSettings
                    if (fgSettings == null) return@launch
                    syncFgSettingsFromAccessory(fgSettings)
                }
                is Resource.Error, Resource.Idle -> {
                    postLoadingState()

                    repository
                        .loadFgSettingsFromJson()
                        .onFailure {
                            _uiState.update { Resource.Error("Unable to get FG settings") }
                        }
                        .onSuccess { fgSettings ->
                            if (fgSettings == null) {
                                _uiState.update { Resource.Error("Unable to get FG settings") }
                                return@launch
                            }
                            syncFgSettingsFromAccessory(fgSettings)
                        }
                }
            }
        }
    }

    /**
     * Finds the first control in any section whose keyPath matches the UI control, writes the
     * value to state, runs that control's onChange actions and rebuilds the UI. It returns without
     * effect if no settings are loaded or no control matches.
     */
    fun updateControl(uiControl: UiModel.Section.Control, value: Any?) {
        val fgSettings = this.fgSettings ?: return

        val control = fgSettings.sections
            ?.asSequence()
            ?.map { fgSection ->
                fgSection.controls.firstOrNull { control -> control.keyPath == uiControl.keyPath }
            }
            ?.filterNotNull()
            ?.firstOrNull()
            ?:
        return

        val state = fgSettings.state
        keyPathUtil.assign(state, control.keyPath, value)

        processConditionActions(fgSettings, control.onChange)
        postSuccessState(fgSettings)
    }

    companion object {
        /**
         * The state key whose map holds the device-backed values and whose keys are the features
         * requested from the accessory.
         */
        private const val KEY_FG_STATE = "FGState"

        /**
         * Builds the view model with its default constructor arguments.
         */
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                FgSettingsViewModel()
            }
        }
    }
}
