/*
 * Runs a step-by-step mask update: brand, model, cushion, size and frame choices build up in one
 * mutable MaskSelectionData held in selectedMask. The Screen enum works out the next step from
 * what that selection already holds. requestUpdateMask either moves screen to that step or, once
 * the chain reaches CONFIRMATION, sends the selection to the repository. Repository status flows
 * from remoteStatus into responseMaskQuestionsLiveData. onProcessedUpdateResponse then fetches
 * follow-up questions or confirms. Questions are answered one at a time by index, collected in
 * submitMaskQuestionsResponse, and submitted after the last one, which leads to DONE and possibly
 * MASK_OPTIMIZATION.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import base.BaseViewModel
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.dorvedor.mon.data.model.AnalyticsEvent
import com.dorvedor.mon.data.model.MaskSelectionData
import com.dorvedor.mon.data.objects.MaskData
import com.dorvedor.mon.data.objects.MaskQuestionsData
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import datasync.DataSyncSharedRepository
import di.AppComponent
import graphql.MaskQuestionResponse
import graphql.SubmitMaskAnswersInput
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import livedata.NonNullMutableLiveData
import livedata.SingleLiveEvent
import resource.Resource
import response.toResource

/**
 * The dispatcher argument decides where every coroutine launched here runs. The DATA_SYNC id
 * passed to the base class is the key dataSyncSharedRepository reads from repositoryMap.
 */
class MaskUpdateViewModel(
    appComponent: AppComponent = RMONApplication.getAppComponent(),
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : BaseViewModel<MaskUpdateRepository>(
    MaskUpdateRepository::class.java,
    appComponent,
    SharedId.DATA_SYNC
) {

    companion object {
        /**
         * Matched as a case-sensitive substring of the selected family name, not as a whole name.
         */
        private const val N30I = "N30i"

        /**
         * Builds the view model with its default AppComponent and the main dispatcher.
         */
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                MaskUpdateViewModel()
            }
        }
    }
    /**
     * Each screen holds a rule that maps the selection to its successor. A null result means no
     * fixed successor, and getNextScreen then chooses between CONFIRMATION and null. The default
     * rule returns null, so OTHER_SELECT_MODEL, DORVEDOR_SELECT_FRAME and MASK_QUESTIONS depend
     * entirely on that completeness check.
     */
    enum class Screen(
        private val nextScreen: (MaskSelectionData) -> Screen? = { null }
    ) {
        // Known steps are skipped by calling the later screen's rule directly, so a DorveDor mask
        // with a model already chosen lands on cushion, size or frame, or falls through to the
        // completeness check.
        BRAND_SELECTION(nextScreen = { selectionData ->
            when {
                // onBrandSelected(false) sets manufacturer to null, so choosing a non-DORVEDOR
                // brand first leads here.
                selectionData.manufacturer == null -> {
                    Screen.OTHER_SELECT_MODEL
                }

                // Example: a DORVEDOR mask with a model chosen but no cushion types and some
                // cushion sizes. The DORVEDOR_SELECT_MODEL rule fails hasCushionTypes and calls
                // the DORVEDOR_SELECT_CUSHION rule, which passes hasCushionSizes, so the result is
                // DORVEDOR_SELECT_SIZE.
                selectionData.manufacturer?.manufacturerType == MaskData.Manufacturer.ManufacturerType.DORVEDOR -> {
                    if (selectionData.maskModel == null) Screen.DORVEDOR_SELECT_MODEL
                    else Screen.DORVEDOR_SELECT_MODEL.nextScreen(selectionData)
                }

                else -> Screen.OTHER_SELECT_MODEL.nextScreen(selectionData)
            }
        }),
        OTHER_SELECT_MODEL,
        DORVEDOR_SELECT_MODEL(nextScreen = { selectionData ->
            if (selectionData.hasCushionTypes()) Screen.DORVEDOR_SELECT_CUSHION
            else Screen.DORVEDOR_SELECT_CUSHION.nextScreen(selectionData)
        }),
        DORVEDOR_SELECT_CUSHION(nextScreen = { selectionData ->
            if (selectionData.hasCushionSizes()) Screen.DORVEDOR_SELECT_SIZE
            else Screen.DORVEDOR_SELECT_SIZE.nextScreen(selectionData)
        }),
        DORVEDOR_SELECT_SIZE(nextScreen = { selectionData ->
            if (selectionData.hasFrameSizes()) Screen.DORVEDOR_SELECT_FRAME
            else Screen.DORVEDOR_SELECT_FRAME.nextScreen(selectionData)
        }),
        DORVEDOR_SELECT_FRAME,
        MASK_QUESTIONS,
        CONFIRMATION(nextScreen = {
            Screen.DONE
        }),
        DONE(nextScreen = { selectionData ->
            if (selectionData.maskModel?.maskSetupExtras?.contains("pillowConfigOptimization") == true)
                Screen.MASK_OPTIMIZATION
            else Screen.DONE
        }),
        MASK_OPTIMIZATION(nextScreen = {
            MASK_OPTIMIZATION
        });

        // Example: from DORVEDOR_SELECT_FRAME the rule gives null. A complete selection then
        // yields CONFIRMATION, and an incomplete one yields null, which leaves requestUpdateMask
        // doing nothing.
        fun getNextScreen(selectionData: MaskSelectionData): Screen? {

            return nextScreen(selectionData) ?:
                if (selectionData.isComplete()) {
                    Screen.CONFIRMATION
                } else {
                    null
                }
        }
    }

    /**
     * Starts Idle. fetchMaskQuestions sets it to Loading, and each remoteStatus emission
     * overwrites it.
     */
    private val _responseMaskQuestionsLiveData = NonNullMutableLiveData<Resource<MaskQuestionsData>>(Resource.Idle)
    val responseMaskQuestionsLiveData: LiveData<Resource<MaskQuestionsData>>
        get() = _responseMaskQuestionsLiveData
    /**
     * Null when there is no current country or when the country does not carry this flag.
     */
    val showMaskMagneticEducationalMaterials: Boolean? =
        appComponent.metaDataRepository().currentCountry()?.showMaskMagneticEducationalMaterials
    /**
     * The cast runs at construction, so a missing or differently typed DATA_SYNC entry fails as
     * soon as the view model is created.
     */
    val dataSyncSharedRepository =
        this.repositoryMap[SharedId.DATA_SYNC] as DataSyncSharedRepository
    val progressViewState
        get() = repository.progressViewState
    /**
     * requestUpdateMask reads its current value as the step to advance from when no starting
     * screen is given.
     */
    val screen = SingleLiveEvent<Screen>()
    val selectedMask = NonNullMutableLiveData(MaskSelectionData())
    /**
     * Holds the questions shown one at a time. maskQuestionIndex points into it, and
     * shouldNavigateToMaskQuestions checks whether it is empty.
     */
    val maskQuestions = mutableListOf<MaskQuestionsData.MaskQuestion>()
    private val _maskQuestionIndex = NonNullMutableLiveData(0)
    val maskQuestionIndex: LiveData<Int> = _maskQuestionIndex
    /**
     * updateMaskQuestionsResponse appends answers here in order, and submitMaskAnswers sends them
     * together.
     */
    val submitMaskQuestionsResponse = mutableListOf<MaskQuestionResponse>()
    /**
     * -1 means no answer is chosen for the current question. It is reset on every advance.
     */
    private val _selectedAnswerIndex = NonNullMutableLiveData(-1)
    val selectedAnswerIndex: LiveData<Int> = _selectedAnswerIndex


    /**
     * Called whenever the cushion, family or model changes, because stored questions and answers
     * belong to the earlier choice.
     */
    private fun clearMaskQuestions(){
        maskQuestions.clear()
        _maskQuestionIndex.value = 0
        submitMaskQuestionsResponse.clear()
    }
    /**
     * Loading is published before the in-flight check, so a call made while busy still shows
     * Loading until the running request's status replaces it. With no model chosen, an empty mask
     * code is sent.
     */
    private fun fetchMaskQuestions(languageCode:String){
        _responseMaskQuestionsLiveData.value = Resource.Loading
        if (repository.isLoading) return
        viewModelScope.launch(mainDispatcher) {
            repository.fetchMaskQuestions(AppSyncResponseFetchers.NETWORK_FIRST, selectedMask.value!!.maskModel?.maskCode?:"", languageCode)
        }
    }
    init{
        // Collects for the view model's whole lifetime, turning each repository status into a
        // Resource.
        viewModelScope.launch(mainDispatcher) {
            repository.remoteStatus.collect{
                _responseMaskQuestionsLiveData.value = toResource(it)
            }
        }
    }
    /**
     * The !! throws if the repository returns null.
     */
    fun familyNamesForManufacturer(manufacturer: String): List<String?> {
        return repository.familyNamesForManufacturer(manufacturer)!!
    }

    fun hasLoadedMaskData(): Boolean {
        return repository.hasLoadedMaskData()
    }

    fun hasMask(): Boolean {
        return repository.hasMask()
    }

    fun hasSelectedN30iMask(): Boolean{
        return selectedMask.value!!.maskFamily?.maskFamilyName?.contains(N30I) == true
    }

    /**
     * Throws if progressViewState has no value yet.
     */
    fun isLoading(): Boolean {
        return progressViewState.value!!.isLoading
    }

    fun logMaskSetupHelp(){
        logEvent(AnalyticsEvent.MASK_SETUP_HELP.toString())
    }

    fun logout() = viewModelScope.launch(mainDispatcher) {
        repository.logout()
    }

    fun modelNamesForManufacturer(manufacturer: String): List<String?> {
        return repository.modelNamesForManufacturer(manufacturer)!!
    }

    /**
     * selectedMask is not reassigned here, so observers are not notified. The change only counts
     * when requestUpdateMask later reads the selection.
     */
    fun onBrandSelected(isDorvedorSelected: Boolean) {
        selectedMask.value!!.apply {
            manufacturer =
                if (isDorvedorSelected) repository.getManufacturerDataById(MaskData.Manufacturer.ManufacturerType.DORVEDOR.value)
                else null
        }
    }

    /**
     * Resets the selection and the repository so later use starts from nothing.
     */
    override fun onCleared() {
        super.onCleared()
        selectedMask.value = MaskSelectionData()
        repository.reset() // Explicitly reset repository state when the view model is cleared
    }
    /**
     * With no questions loaded, the questions step is skipped and the flow goes straight to DONE.
     */
    fun onCompleted(){
        if (shouldNavigateToMaskQuestions()) screen.value = Screen.MASK_QUESTIONS
        else screen.value = Screen.DONE
    }

    /**
     * The sync-time update is launched without waiting for it, so navigation happens right away.
     */
    fun onCompletedMaskOptimization(){
        viewModelScope.launch(mainDispatcher) {
            repository.updateLastCoachingSyncTime()
        }
        if (shouldNavigateToMaskOptimization()) screen.value = Screen.MASK_OPTIMIZATION
        else onCompleted()
    }

    /**
     * Both branches do the same brand selection and step. When assets are missing, the reload path
     * defers them to the onSuccess callback, which runs after the assets request.
     */
    fun onContinueClicked(isDorveDorBrand: Boolean, languageCode: String) {
        if(hasLoadedMaskData()) {
            onBrandSelected(isDorveDorBrand)
            requestUpdateMask(Screen.BRAND_SELECTION)
        } else // Mask assets not loaded: reload them, then proceed
        reloadAssets(languageCode) {
            onBrandSelected(isDorveDorBrand)
            requestUpdateMask(Screen.BRAND_SELECTION)
        }
    }
    /**
     * selectMaskModelByCushionType may change the chosen model, so old questions are cleared
     * first. Assigning the same instance back to selectedMask is what notifies observers.
     */
    fun onCushionSelected(cushionType: MaskData.Manufacturer.Family.Model.CushionType) {
        clearMaskQuestions()
        selectedMask.value!!.apply {
            selectMaskModelByCushionType(cushionType)
            this.cushionType = cushionType
            selectedMask.value = this
        }
    }

    fun onCushionSizeSelected(cushionSize: MaskData.Manufacturer.Family.Model.CushionSize) {
        selectedMask.value!!.apply {
            this.cushionSize = cushionSize
            selectedMask.value = this
        }
    }

    fun onFamilySelected(selectedFamilyName: String) {
        clearMaskQuestions()
        selectedMask.value!!.apply {
            selectFamilyFromManufacturer(selectedFamilyName)
            selectedMask.value = this
        }
    }

    /**
     * Both outcomes log the model code, empty if no model is chosen, and then show confirmation.
     */
    fun onFetchQuestionsCompleted(fetchSuccess:Boolean){
        if (fetchSuccess) {
            logEvent(
                AnalyticsEvent.MASK_QUESTIONS_FETCH_SUCCESS.toString(),
                mapOf(
                    AnalyticsEvent.Param.MASK_MODEL.toString()
                            to (selectedMask.value!!.maskModel?.maskCode ?: "")
                )
            )
        } else {
            logEvent(
                AnalyticsEvent.MASK_QUESTIONS_FETCH_FAILED.toString(),
                mapOf(
                    AnalyticsEvent.Param.MASK_MODEL.toString()
                            to (selectedMask.value!!.maskModel?.maskCode ?: "")
                )
            )
        }
        onShowConfirmation()
    }

    fun onFrameSizeSelected(selectedFrameSize: String) {
        selectedMask.value!!.apply {
            frameSize = selectedFrameSize
            selectedMask.value = this
        }
    }

    /**
     * Every family is scanned. If several models share the name, the last match wins. If none
     * matches, family and model stay as they were.
     */
    fun onModelSelected(selectedModelName: String) {
        clearMaskQuestions()
        selectedMask.value!!.apply {
            manufacturer?.maskFamilies?.forEach {
                it.models.forEach { model ->
                    if (model.modelName == selectedModelName) {
                        maskFamily = it
                        maskModel = model
                    }
                }
            }
            selectedMask.value = this
        }
    }

    /**
     * Example: with 3 questions and index 2, 2 < 2 is false, so answers are submitted instead of
     * advancing.
     */
    fun onNextMaskQuestion(){
        if (_maskQuestionIndex.value!! < maskQuestions.size -1){
            _maskQuestionIndex.value =  _maskQuestionIndex.value!! + 1
            _selectedAnswerIndex.value = -1
        } else submitMaskAnswers()
    }

    /**
     * The selection is republished only when the manufacturer actually changes, so picking the
     * same brand again keeps earlier choices in place.
     */
    fun onOtherBrandSelected(name: String) {
        selectedMask.value!!.apply {
            val newMaskManufacturer =
                repository.getManufacturerDataByName(name)

            if (manufacturer != newMaskManufacturer) {
                manufacturer = newMaskManufacturer
                selectedMask.value = this
            }
        }
    }
    /**
     * Clears the shared data-sync state and marks the update response as handled. Then it fetches
     * questions if the selection has any, or shows confirmation.
     */
    fun onProcessedUpdateResponse(languageCode: String){
        dataSyncSharedRepository.clear()
        repository.updateMaskResponseProcessed()
        if(selectedMask.value!!.hasQuestions){
            fetchMaskQuestions(languageCode)
        } else screen.value = Screen.CONFIRMATION
    }

    fun onShowConfirmation() {
        screen.value = Screen.CONFIRMATION
    }

    /**
     * Resets the selection and loads assets without a success callback.
     */
    fun onStartWorkflow(language: String) {
        viewModelScope.launch(mainDispatcher) {
            selectedMask.value = MaskSelectionData()
            repository.requestGetMaskAssets(language, null)
        }
    }

    fun otherManufacturers(): List<String?> {
        return repository.otherManufacturers()!!
    }

    fun reloadAssets(language: String, onSuccess: () -> Unit){
        viewModelScope.launch(mainDispatcher){
            repository.requestGetMaskAssets(language, onSuccess)
        }
    }

    fun remakeServerCall(){
        repository.remakeServerCall()
    }

    /**
     * Uses the same pillowConfigOptimization check as the DONE rule in Screen.
     */
    fun shouldNavigateToMaskOptimization():Boolean =
        selectedMask.value!!.maskModel?.maskSetupExtras?.contains("pillowConfigOptimization") == true

    fun shouldNavigateToMaskQuestions():Boolean = maskQuestions.isNotEmpty()

    /**
     * Ignored while loading. If neither fromScreen nor screen has a value, nextScreen is null and
     * nothing happens. CONFIRMATION is never set as a screen here. Instead it starts the update
     * request.
     */
    fun requestUpdateMask(fromScreen: Screen? = null) {
        val state = progressViewState.value
        if (state?.isLoading == true) return

        val fromScreenOrCurrent = fromScreen ?: screen.value
        val nextScreen = fromScreenOrCurrent?.getNextScreen(selectedMask.value!!)

        if (nextScreen != null) {
            if (Screen.CONFIRMATION == nextScreen) {
                viewModelScope.launch(mainDispatcher){
                    repository.requestUpdateMask(selectedMask.value!!)
                }
            } else {
                screen.value = nextScreen
            }
        }
    }
    /**
     * Moves the screen first, then replaces the selection, so observers of screen may still see
     * the old selection.
     */
    fun startOver() {
        screen.value = Screen.BRAND_SELECTION
        selectedMask.value = MaskSelectionData() // start over with new selection
    }

    /**
     * The screen moves to DONE whether or not a submit was launched.
     */
    fun submitMaskAnswers() {
        val input = SubmitMaskAnswersInput(
            checkNotNull(submitMaskQuestionsResponse) {
                "data == null"
            }
        )
        if (!repository.isLoading) viewModelScope.launch(mainDispatcher) {
            repository.submitMaskAnswers(input, selectedMask.value!!.maskModel?.modelName?: "")
        }
        screen.value = Screen.DONE
    }

    fun updateAnswerIndex(index: Int) {
        _selectedAnswerIndex.value = index
    }

    /**
     * Records the answer for the current question. updateAnswerIndex must have set a valid index
     * first, because -1 throws. Each call appends, so calling it twice for one question stores two
     * entries.
     */
    fun updateMaskQuestionsResponse() {
        val question = maskQuestions[_maskQuestionIndex.value!!]
        submitMaskQuestionsResponse.add(
            MaskQuestionResponse(
                questionId = checkNotNull(question.questionId) {
                    "questionId == null"
                },
                answerId = checkNotNull(question.answers[_selectedAnswerIndex.value!!].answerId) {
                    "answerId == null"
                }
            )
        )
    }
}
