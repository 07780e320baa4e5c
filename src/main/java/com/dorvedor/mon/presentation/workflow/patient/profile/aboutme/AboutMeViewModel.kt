/*
 * Keeps the About me form in a StateFlow of AboutMeDataUiModel, rebuilt through uiModel on each
 * change so the required-field flag is recomputed. loadProfileInformation fetches on the IO
 * dispatcher and fills the state. Height and weight edits write into the shared AboutMeData object
 * and then rebuild the model. save hands the current data object to updateAboutMeData. Load
 * failures are posted to responseAboutMeState, the same LiveData that Updater posts save answers
 * to.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import base.BaseViewModel
import com.amazonaws.mobileconnectors.appsync.fetcher.ResponseFetcher
import com.dorvedor.mon.data.model.SharedViewModel
import com.dorvedor.mon.data.objects.validateDateOfBirth
import height.HeightInput
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import response.Response
import unnamed.updateAboutMeData
import weight.WeightInput
import java.util.Locale
import java.util.TimeZone

/** The About me screen's state: the patient's data, edit mode, the required-field check and the save. */
class AboutMeViewModel : BaseViewModel<AboutMeRepository>(AboutMeRepository::class.java) {

    /**
     * An immutable snapshot for the screen. isRequiredFieldsValid is computed by uiModel and is
     * never set by callers.
     */
    class AboutMeDataUiModel(
        val aboutMeData: AboutMeData,
        val isRequiredFieldsValid: Boolean,
        val isInEditMode: Boolean,
        val heightInput: HeightInput,
        val weightInput: WeightInput
    )

    /** Sends the data to the server on its dispatcher and posts the server's answer. */
    inner class Updater(val dispatcher: CoroutineDispatcher) {
        /**
         * Runs the repository call on the calling thread and blocks it until the server answers.
         */
        fun update(data: AboutMeData) {
            val answer = repository.updateAboutMe(data)
            // postValue is used because update may run off the main thread. A null data maps to
            // Error carrying the answer's code and message.
            responseState.postValue(answer.data?.let { Response.Success(it) } ?: Response.Error(answer.errorCode, answer.message))
        }
    }

    val ageLimit = AGE_LIMIT
    /**
     * Read once per view model: a default locale with country "US" gives imperial height and
     * weight inputs, and every other country gives metric.
     */
    private val isMetric = Locale.getDefault().country != "US"
    /**
     * Starts with empty data and not in edit mode, so the form counts as invalid until real data
     * arrives, because the names are blank.
     */
    private val uiState = MutableStateFlow(uiModel(AboutMeData.empty(), false))
    val aboutMeDataUiState: StateFlow<AboutMeDataUiModel> = uiState
    private val loading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = loading
    /**
     * Set to true only after a successful load, and nothing here sets it back to false.
     */
    private val dataAvailable = MutableStateFlow(false)
    val isDataAvailable: StateFlow<Boolean> = dataAvailable
    private val events = MutableLiveData<SharedViewModel.Event?>()
    val event: LiveData<SharedViewModel.Event?> = events
    private val responseState = MutableLiveData<Response<*>>()
    val responseAboutMeState: LiveData<Response<*>> = responseState

    /**
     * Re-evaluated on every read, so a locale change shows up the next time it is read.
     */
    val isFuriganaEnabled: Boolean
        get() = Locale.getDefault().language == Locale.JAPANESE.language
    val isHeightAndWeightSupported: Boolean
        get() = repository.isHeightAndWeightSupported

    /**
     * The fetcher chooses the cache or network policy that is passed through to the aboutMe query.
     */
    fun loadProfileInformation(fetcher: ResponseFetcher) {
        viewModelScope.launch {
            loading.value = true
            val answer = withContext(Dispatchers.IO) { repository.loadAboutMe(fetcher) }
            loading.value = false
            val data = answer.data
            // On failure the current form state is left unchanged and only the error is posted.
            if (data == null) {
                responseState.value = Response.Error(answer.errorCode, answer.message)
            } else {
                dataAvailable.value = true
                // The edit mode is kept. The height and weight inputs are rebuilt from the loaded
                // values through uiModel's defaults.
                uiState.value = uiModel(data, uiState.value.isInEditMode)
            }
        }
    }

    fun setInEditMode(isInEditMode: Boolean) {
        // Keeps the current inputs, so half-typed height or weight text survives toggling edit
        // mode. The validity check runs again.
        uiState.value = uiModel(uiState.value.aboutMeData, isInEditMode, uiState.value.heightInput, uiState.value.weightInput)
    }

    /** A zone picked outside edit mode is saved at once. */
    fun updateTimeZone(timeZone: TimeZone) {
        // Changes the data object in place, so the StateFlow does not emit. The new zone reaches
        // the server through save, which reads this same object.
        uiState.value.aboutMeData.timeZone = timeZone
        save()
    }

    fun onEvent(event: SharedViewModel.Event) {
        events.value = event
    }

    fun onHeightChanged(input: HeightInput) {
        // The centimetres are written into the data. The input itself is stored in the model so
        // that its own validity drives the required-field check.
        uiState.value.aboutMeData.height = input.centimeters
        uiState.value = uiModel(uiState.value.aboutMeData, uiState.value.isInEditMode, input, uiState.value.weightInput)
    }

    fun onWeightChanged(input: WeightInput) {
        uiState.value.aboutMeData.weight = input.kilograms
        uiState.value = uiModel(uiState.value.aboutMeData, uiState.value.isInEditMode, uiState.value.heightInput, input)
    }

    /** Checks the fields the form has written into the data. */
    fun validateRequiredFields() = setInEditMode(uiState.value.isInEditMode)

    /**
     * The data sent is whatever object the state holds when the coroutine starts. The loading flag
     * is cleared after the call returns.
     */
    fun save() {
        viewModelScope.launch {
            loading.value = true
            updateAboutMeData(uiState.value.aboutMeData)
            loading.value = false
        }
    }

    /**
     * Each call creates a new Updater bound to the IO dispatcher.
     */
    fun updater() = Updater(Dispatchers.IO)

    /**
     * The default inputs are built from the stored height and weight in the unit system that
     * isMetric selects.
     */
    private fun uiModel(
        data: AboutMeData,
        isInEditMode: Boolean,
        heightInput: HeightInput = HeightInput.of(data.height, isMetric),
        weightInput: WeightInput = WeightInput.of(data.weight, isMetric)
    ): AboutMeDataUiModel {
        // Valid needs non-blank first and last names and a date of birth that passes
        // validateDateOfBirth with ageLimit. When height and weight are supported, both inputs
        // must also be valid. A null date of birth gives null == true, which is false, so names
        // alone never validate.
        val isValid = data.firstName.isNotBlank() && data.lastName.isNotBlank() &&
            data.dateOfBirth?.let { validateDateOfBirth(it, ageLimit) } == true &&
            (!isHeightAndWeightSupported || (heightInput.isValid && weightInput.isValid))
        return AboutMeDataUiModel(data, isValid, isInEditMode, heightInput, weightInput)
    }

    companion object {
        /** The youngest age at which a patient keeps an account. */
        const val AGE_LIMIT = 18

        /**
         * The factory builds the view model with no arguments, and all dependencies come from the
         * base class.
         */
        val factory = viewModelFactory { initializer { AboutMeViewModel() } }
    }
}
