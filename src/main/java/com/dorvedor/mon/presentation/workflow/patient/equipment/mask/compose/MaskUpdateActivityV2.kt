/*
 * Hosts the Compose mask update screen on a view model built by its own Factory. On creation it
 * registers back handling and reloads masks when the language code in saved state differs from the
 * current one. It then sets the Compose content and, while started, collects the navigation flow
 * to show error dialogs. On back, it leaves directly if the stored equipment already lists masks.
 * Otherwise it asks for confirmation, and on yes it logs a cancel event and clears selections.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask.compose

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewModelScope
import com.dorvedor.mon.R
import com.dorvedor.mon.data.model.AnalyticsEvent
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import dialogs.showAlertDialog
import errors.PatientError
import flows.repeatOnStartedLifecycle
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.performDelayedActionOnBackAction
import repositories.EquipmentRepository
import state.MaskUpdateUiState
import theme.AppTheme
import tracking.ScreenTracker

/**
 * Activity class for updating mask settings.
 * Handles navigation, state management, and UI interactions for mask updates.
 */
class MaskUpdateActivityV2 : BaseActivity() {
    /**
     * Screen tracking uses the same view model instance.
     */
    override val baseViewModel: ScreenTracker get() = viewModel
    /**
     * Created on first access of viewModel and kept in viewModelStore, so it outlives
     * configuration changes.
     */
    private val viewModelLazy = ViewModelLazy(
        MaskUpdateActivityViewModel::class,
        { viewModelStore },
        { MaskUpdateActivityViewModel.Factory },
        { defaultViewModelCreationExtras }
    )

    val viewModel: MaskUpdateActivityViewModel
        get() = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        performDelayedActionOnBackAction { onHandleBackPress() }

        // Reloads the mask data when the language differs from the one stored in the saved state
        val languageCode = getString(R.string.language_code)
        val savedStateHandle = viewModel.savedStateHandle
        // Example: saved "en" and current "de" gives false, so the UI goes to Loading and masks
        // reload for "de".
        val isSameLanguage = (savedStateHandle.get<String>("language_code") ?: "") == languageCode
        // Stored right away so the next recreation compares against the current language.
        savedStateHandle["language_code"] = languageCode
        if (!isSameLanguage) {
            // Loading is set synchronously before the coroutine starts, so the UI shows it before
            // loadMasks runs on viewModel.dispatcher.
            viewModel.mutableUiState.update { MaskUpdateUiState.Loading }
            viewModel.viewModelScope.launch(viewModel.dispatcher) {
                viewModel.loadMasks(languageCode)
            }
        }

        setContent {
            AppTheme {
                MaskUpdateScreen(this@MaskUpdateActivityV2)
            }
        }

        // Only Error states react here; every other state is ignored.
        repeatOnStartedLifecycle(viewModel.navigationFlow) { uiState ->
            when (uiState) {
                is MaskUpdateUiState.Error -> {
                    val patientError = PatientError(uiState.errorCode, uiState.message)
                    showPatientErrorDialog(patientError)
                }

                else -> {}
            }
        }
    }

    override fun onHandleBackPress() {
        viewModel.repository.let {
            // If the equipment data or its mask list is null or empty, execution falls through to
            // the confirmation dialog.
            val equipmentData = (it.repositoryMap[SharedId.GET_EQUIPMENT] as EquipmentRepository).equipmentData
            equipmentData?.masks?.let { equipmentsList ->
                if (equipmentsList.isNotEmpty()) {
                    super.onHandleBackPress()
                    // Returning skips the dialog once the default back handling ran.
                    return
                }
            }
        }

        val title = getString(R.string.alertDialogLeaveMaskDataEntryTitle)
        val message = getString(R.string.alertDialog_leavingMaskDataEntry)
        // The positive button uses the cancel label; its handler logs ADD_MASK_CANCEL and clears
        // selections on viewModel.dispatcher.
        showAlertDialog(
            title, message,
            onYesClicked = {
                viewModel.logEvent(AnalyticsEvent.ADD_MASK_CANCEL)
                viewModel.viewModelScope.launch(viewModel.dispatcher) {
                    viewModel.clearSelections()
                }
            }, positiveText = getString(R.string.cancel),
            titleResId = R.string.alertDialogLeaveMaskDataEntryTitle,
            screenTracker = viewModel
        )
    }

    /**
     * Required override; this screen does nothing here.
     */
    override fun remakeServerCall() {
        // no-op
    }
}
