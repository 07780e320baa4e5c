/*
 * Drives a mask-update workflow: the Screen enum turns the current MaskSelectionData into the next
 * screen, and navigateToScreen either posts that screen through screenEvent or, on reaching
 * CONFIRMATION, hands the selection to the repository's updateMask. onStartWorkflow must run
 * first: it resets the selection, initializes the repository with the serial number and fetches
 * mask data, which selectDorvedorManufacturer then reads. Mask questions from the repository flow
 * are mirrored into maskQuestionsState for the ViewModel's lifetime. onCleared resets both the
 * selection and the repository.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.dorvedor.mon.data.model.AnalyticsEvent
import com.dorvedor.mon.data.model.MaskSelectionData
import com.dorvedor.mon.data.objects.MaskData
import com.dorvedor.mon.data.objects.MaskQuestionsData
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.workflow.patient.featuremetadata.MaskMetadata
import json.JsonData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import livedata.ScreenEvent
import livedata.StateLiveData
import logging.Logger
import maskrepository.MaskRepository
import progress.ProgressViewState
import repositories.DataSyncRepository
import repositories.EquipmentRepository
import uistate.UiState
import viewmodel.ScreenTracker

class MaskUpdateViewModel(
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : ScreenTracker<MaskRepository>(
    MaskRepository::class.java,
    RMONApplication.getRepositoryProvider(),
    *arrayOf(SharedId.DATA_SYNC)
) {

    /**
     * Each constant holds a rule from selection to next screen; a rule may call a later screen's
     * rule to skip steps with no options. For example, a DorveDor model with no cushion types, no
     * cushion sizes but frame sizes goes MODEL to CUSHION's rule to SIZE's rule, which returns
     * DORVEDOR_SELECT_FRAME.
     */
    enum class Screen(
        private val nextScreen: (RuleContext: MaskSelectionData) -> Screen? = { null }
    ) {
        BRAND_SELECTION({ context ->
            when {
                // A missing manufacturer, including a failed DorveDor lookup, routes to the
                // non-DorveDor model list.
                context.manufacturer == null -> OTHER_SELECT_MODEL
                // If a DorveDor model is already chosen, the model screen is skipped and its rule is
                // applied directly.
                context.manufacturer?.manufacturerType == MaskData.Manufacturer.ManufacturerType.DORVEDOR -> when (context.maskModel) {
                    // Chosen model present means BRAND_SELECTION resolves straight past the model
                    // list.
                    null -> DORVEDOR_SELECT_MODEL
                    else -> DORVEDOR_SELECT_MODEL.nextScreen(context)
                }
                else -> OTHER_SELECT_MODEL.nextScreen(context)
            }
        }),
        OTHER_SELECT_MODEL(),
        DORVEDOR_SELECT_MODEL({ context ->
            if (context.hasCushionTypes()) DORVEDOR_SELECT_CUSHION else DORVEDOR_SELECT_CUSHION.nextScreen(
                context
            )
        }),
        DORVEDOR_SELECT_CUSHION({ context ->
            if (context.hasCushionSizes()) DORVEDOR_SELECT_SIZE else DORVEDOR_SELECT_SIZE.nextScreen(
                context
            )
        }),
        DORVEDOR_SELECT_SIZE({ context ->
            if (context.hasFrameSizes()) DORVEDOR_SELECT_FRAME else DORVEDOR_SELECT_FRAME.nextScreen(
                context
            )
        }),
        DORVEDOR_SELECT_FRAME(),
        MASK_QUESTIONS(),
        CONFIRMATION({ DONE }), // Always return to DONE screen after confirmation screen
        DONE({ context ->
            Screen.MASK_OPTIMIZATION.takeIf {
                // Only a model whose setup extras include this key leads on to MASK_OPTIMIZATION;
                // any other selection stays on DONE.
                context.maskModel?.maskSetupExtras?.contains("pillowConfigOptimization") == true
            } ?: DONE
        }),
        MASK_OPTIMIZATION({ MASK_OPTIMIZATION }); // no navigation after this screen

        // A null rule result becomes CONFIRMATION when the selection is complete, otherwise null,
        // meaning no move; the chained rules call nextScreen directly, so this completion check
        // applies only at the top level.
        fun getNextScreen(selectionData: MaskSelectionData): Screen? {
            return nextScreen(selectionData)
                ?: if (selectionData.isComplete) CONFIRMATION else null
        }
    }

    companion object {
        /**
         * Builds the ViewModel with its default Main dispatcher.
         */
        val VIEW_MODEL_INITIALIZER: ViewModelProvider.Factory =
            viewModelFactory { initializer { MaskUpdateViewModel() } }
    }

    val screenEvent = ScreenEvent<Screen>()
    private val selectionState = StateLiveData(MaskSelectionData())
    /**
     * The cast relies on DATA_SYNC being among the shared ids passed to the superclass
     * constructor.
     */
    private val dataSyncRepository: DataSyncRepository =
        getRepositoryMap().get(SharedId.DATA_SYNC) as DataSyncRepository
    private val pendingQuestions = mutableListOf<String>()
    private val selectedAnswers = mutableListOf<String>()
    private val selectedIndex = StateLiveData(0)
    val selectedIndexView = selectedIndex
    val maskQuestionsState = StateLiveData<UiState<MaskQuestionsData>>(UiState.Empty)
    /**
     * Starts at -1, before any valid index.
     */
    private val previousIndex = StateLiveData(-1)
    val previousIndexView = previousIndex
    private val maskMetadataState = MutableStateFlow(MaskMetadata(true)).asStateFlow()

    val progressViewState: LiveData<ProgressViewState<out JsonData>>
        get() = getRepository().progressViewState

    init {
        viewModelScope.launch(mainDispatcher) {
            // Collection runs on the main dispatcher until viewModelScope is cancelled.
            getRepository().maskQuestions.collect { maskQuestionsState.setValue(it) }
        }
    }

    fun clearSelections() {
        pendingQuestions.clear()
        selectedIndex.setValue(0)
        selectedAnswers.clear()
    }

    /**
     * False when equipment or its mask list is null, as well as when the list is empty.
     */
    val hasMasks
        get() = (getRepository().getRepositoryMap().get(SharedId.GET_EQUIPMENT) as EquipmentRepository).equipment
            ?.masks
            ?.isNotEmpty() == true

    val isN30iFamily: Boolean
        get() = selectionState.value.maskFamily?.maskFamilyName?.contains("N30i") == true

    val isLoading
        get() = getRepository().progressViewState.value.loading

    fun selectDorvedorManufacturer(selected: Boolean) {
        val selectionData = selectionState.value
        var manufacturer: MaskData.Manufacturer? = null
        if (selected) {
            val repository = getRepository()
            val manufacturerId = MaskData.Manufacturer.ManufacturerType.DORVEDOR.value
            try {
                // single throws when no manufacturer or more than one matches the id; the
                // exception is logged and manufacturer stays null, so the brand rule routes to
                // OTHER_SELECT_MODEL.
                manufacturer = repository.getMaskData()
                    ?.manufacturers
                    ?.single { it.manufacturerId == manufacturerId }
            } catch (e: Exception) {
                Logger.error("com.dorvedor.mon.model", "Could not find manufacturer data for ID $manufacturerId - $e", null)
            }
        }
        // Mutates the current selection object in place; no new value is set on selectionState.
        selectionData.manufacturer = manufacturer
    }

    fun showQuestionsOrDone() {
        when {
            pendingQuestions.isNotEmpty() -> screenEvent.postValue(Screen.MASK_QUESTIONS)
            else -> screenEvent.postValue(Screen.DONE)
        }
    }

    /**
     * Both outcomes are logged with the model's mask code, or an empty string without a model, and
     * the flow moves to CONFIRMATION either way.
     */
    fun onMaskQuestionsFetched(success: Boolean) {
        val logParams = mapOf(
            AnalyticsEvent.Param.MASK_MODEL.paramName to "${selectionState.value.maskModel?.maskCode ?: ""}"
        )
        if (success) {
            logEvent(AnalyticsEvent.MASK_QUESTIONS_FETCH_SUCCESS, logParams)
        } else {
            logEvent(AnalyticsEvent.MASK_QUESTIONS_FETCH_FAILED, logParams)
        }
        screenEvent.postValue(Screen.CONFIRMATION)
    }

    fun onStartWorkflow(serialNumber: String) {
        viewModelScope.launch(mainDispatcher) {
            // Resetting first keeps an earlier run's choices out of the new workflow; initialize
            // finishes before fetchMaskData within the same coroutine.
            selectionState.setValue(MaskSelectionData())
            getRepository().initialize(serialNumber, null)
            getRepository().fetchMaskData()
        }
    }

    override fun onCleared() {
        super.onCleared()
        selectionState.setValue(MaskSelectionData())
        getRepository().reset()
    }

    fun navigateToScreen(screen: Screen?) {
        // Navigation requests are dropped while the repository reports loading.
        if (progressViewState.value?.loading == true) return
        // With a null argument the rule of the screen currently in screenEvent is used, so passing
        // null advances from where the user is.
        val screenValue = (screen ?: screenEvent.value)?.getNextScreen(selectionState.value)
        // CONFIRMATION is not set on screenEvent here; reaching it instead launches updateMask
        // with the current selection.
        if (screenValue == Screen.CONFIRMATION) {
            viewModelScope.launch(mainDispatcher) {
                getRepository().updateMask(selectionState.value)
            }
        } else {
            // A null next screen leaves screenEvent unchanged.
            screenValue?.let(screenEvent::setValue)
        }
    }
}
