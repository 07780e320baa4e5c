/*
 * Keeps a cached catalogue of mask manufacturers, families and models, and uses AppSync requests
 * to add or replace the patient's mask. The catalogue is read lazily from a JSON file in the app's
 * files directory and replaced by a network task that also rewrites that file. Progress and
 * results reach observers through two channels: progressViewState carries add, update and
 * catalogue results, and remoteStatus carries the mask-question fetch. The inherited isLoading
 * flag makes overlapping requests return early, and requestToken lets a newer request or a reset
 * discard the result of an older one. After a successful add, the shared equipment repository is
 * told to refetch, and resetAdditionalFields returns everything to the idle, unloaded state.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask

import Na.AddMaskVariables
import Na.DeleteMaskVariables
import Nb.AddMaskRequest
import Nb.DeleteMaskRequest
import Nb.FetchMaskQuestionsRequest
import Nb.SubmitMaskAnswersRequest
import Rb.LogoutRequest
import Tb.GetMaskAssetsTask
import com.amazonaws.mobileconnectors.appsync.fetcher.ResponseFetcher
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import Zb.EquipmentRepository
import Zd.RemoteStatus
import K.RequestExecutor
import Pc.MaskDataRecycler
import di.AppComponent
import graphql.SubmitMaskAnswersInput
import json.JsonData
import livedata.StateLiveData
import logging.Logger
import state.ResponseState
import xb.FileUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.dorvedor.mon.common.log.AppFileLog
import com.dorvedor.mon.common.response.RMONResponse
import com.dorvedor.mon.common.response.ResponseCallback
import com.dorvedor.mon.data.model.AnalyticsEvent
import com.dorvedor.mon.data.model.DebugErrors
import com.dorvedor.mon.data.model.MaskSelectionData
import com.dorvedor.mon.data.model.reportError
import com.dorvedor.mon.data.objects.MaskData
import com.dorvedor.mon.data.objects.MaskData.Manufacturer
import com.dorvedor.mon.data.objects.MaskDataResponse
import com.dorvedor.mon.data.objects.MaskQuestionsData
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.MyEquipmentData
import com.dorvedor.remote.patient.model.AdditionalInfo
import java.io.File
import org.joda.time.DateTime

/**
 * Both components default to the application component. ioDispatcher is where the suspend request
 * methods and the reset of remoteStatus run.
 */
class MaskUpdateRepository(
    appComponent: AppComponent = RMONApplication.getAppComponent(),
    private val appSyncComponent: AppComponent = appComponent,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseRepository(appComponent, SharedId.GET_EQUIPMENT) {

    /**
     * The boolean in ResponseState is true while a request is in flight, and the content is null
     * when idle. It is a var because resetAdditionalFields swaps in a new instance, so observers
     * still attached to the old instance see no later values.
     */
    var progressViewState: StateLiveData<ResponseState<out JsonData>> = StateLiveData(
        ResponseState(null, false)
    )

    // Using StateFlow instead of LiveData for remote status
    private val _remoteStatus = MutableStateFlow<RemoteStatus<MaskQuestionsData>>(RemoteStatus.Idle)
    /**
     * Starts Idle, becomes Loading during fetchMaskQuestions and then holds that request's data.
     * Only that method and resetAdditionalFields write it.
     */
    val remoteStatus: StateFlow<RemoteStatus<MaskQuestionsData>> = _remoteStatus.asStateFlow()

    /**
     * Read by readMaskDataFromJsonFile, rewritten by saveMaskDataFromResponse and deleted when it
     * cannot be parsed.
     */
    private val maskAssetsFileName = "UpdateMaskModels.json"

    /**
     * Null means the file has not been read yet. After a reset it is null again, so the next
     * access rereads the file.
     */
    private var maskData: MaskData? = null
    /**
     * Each request stores a fresh object here, and a result is applied only if the same object is
     * still stored. A newer request or a reset therefore makes older results stale.
     */
    private var requestToken: Any? = null

    /**
     * The file is read only while the cache is null, so later calls return the same object until
     * saveMaskDataFromResponse replaces it or a reset clears it.
     */
    private fun getMaskData(): MaskData? {
        if (maskData == null) {
            maskData = readMaskDataFromJsonFile()
        }
        return maskData
    }

    /**
     * A missing file gives an empty catalogue with no manufacturers, so hasLoadedMaskData reports
     * false rather than failing.
     */
    private fun readMaskDataFromJsonFile(): MaskData {
        val jsonData: String = FileUtils.readFile(
            RMONApplication.instance.filesDir,
            maskAssetsFileName
        ) ?: return MaskData(arrayOf()) // Default is no data.

        return try {
            MaskData.fromJsonOrException(jsonData)
        } catch (e: Exception) {
            analyticsManager.recordException(e)
            // Removing the unparsable file sends later reads through the missing-file branch, so
            // the same parse failure is not recorded on every read.
            FileUtils.deleteFile(RMONApplication.instance.filesDir, maskAssetsFileName)
            MaskData(arrayOf()) // Default is no data.
        }
    }

    private suspend fun requestAddNewMask(manufacturer: String, maskCode: String) =
        withContext(ioDispatcher) {
            // A second call while any guarded request runs returns without changing state.
            if (isLoading) return@withContext
            isLoading = true
            progressViewState.value = ResponseState(null, true)

            val token = Any()
            requestToken = token

            // AppSync Request
            val input = AddMaskVariables(manufacturer, maskCode)
            val result = AddMaskRequest(appSyncComponent, input).execute()

            // If requestUpdateMask, requestGetMaskAssets or a reset replaced the token meanwhile,
            // the result is dropped, and neither isLoading nor progressViewState is touched.
            if (token != requestToken) return@withContext
            isLoading = false

            // A successful result with no content still counts as an error. The error response
            // passes result.content along, which may be null here.
            if (!result.isSuccessful || result.content == null) {
                progressViewState.value = ResponseState(
                    RMONResponse.errorResponse(
                        result.errorCode,
                        result.stringErrorCode,
                        result.errorMessage, result.content
                    ), false
                )
                return@withContext
            }

            // Update masks list for Equipment repository
            (getRepositoryMap()[SharedId.GET_EQUIPMENT] as EquipmentRepository).fetchEquipment(
                AppSyncResponseFetchers.NETWORK_FIRST
            )
            (getRepositoryMap()[SharedId.GET_EQUIPMENT] as EquipmentRepository).refreshMissing(
                AdditionalInfo.MissingEquipmentType.MASK
            )

            // Reached only on success, after the equipment repository has been asked to refetch
            // network-first and to refresh its missing MASK entry.
            logEvent(AnalyticsEvent.ADD_MASK_SUCCESSFUL.toString(), null)

            progressViewState.value = ResponseState(RMONResponse.successResponse(result.content), false)
        }

    /**
     * Saves the available masks list to disk from a cloud server response.
     *
     * @return true on success, false on failure.
     */
    private fun saveMaskDataFromResponse(response: MaskDataResponse?): Boolean {
        // Any null along response, entity and availableMasks yields false, leaving both the cache
        // and the file unchanged.
        val newMaskData = response?.entity?.availableMasks ?: return false

        val manufacturers = newMaskData.manufacturers
        // A catalogue with null or empty manufacturers is not stored: the old cache and file stay,
        // and the method still returns true.
        if (manufacturers?.isNotEmpty() == true) {
            // The old catalogue is loaded first, so both old and new data pass through
            // MaskDataRecycler below.
            val maskData = getMaskData()

            // Clear Picasso's on-disk image cache.
            val cacheDir = File(RMONApplication.instance.filesDir, "PicassoCache")
            // A path that exists but is not a directory, or that fails to clear, is only logged,
            // and saving continues.
            if (cacheDir.exists() && (!cacheDir.isDirectory || !FileUtils.clearDirectory(cacheDir))) {
                AppFileLog.log(AppFileLog.LogType.DBS, "Failed to clear Picasso disk cache!")
            }

            // recycle old masks
            MaskDataRecycler.recycle(maskData)
            MaskDataRecycler.recycle(newMaskData)

            // The cache is replaced before the write, so if writeFile fails, memory holds the new
            // catalogue while the file keeps the old one. The write's result becomes the return
            // value.
            this.maskData = newMaskData

            val filesDir = RMONApplication.instance.filesDir
            return FileUtils.writeFile(filesDir, newMaskData.toJson(), maskAssetsFileName)
        }
        return true
    }

    // Returns the localized family names for a given manufacturer.
    fun familyNamesForManufacturer(manufacturerName: String): List<String?> {
        // Lookup goes through getManufacturerDataByName, so an unknown or duplicated name gives an
        // empty list. Otherwise there is one entry per family, in order, with null names kept.
        val manufacturerData = getManufacturerDataByName(manufacturerName)

        val maskFamilies = manufacturerData?.maskFamilies
        if (maskFamilies != null) {
            val names: MutableList<String?> = ArrayList(maskFamilies.size)
            for (family in maskFamilies) {
                names.add(family.localizedMaskFamilyName)
            }
            return names
        }
        return emptyList()
    }

    suspend fun fetchMaskQuestions(
        responseFetcherType: ResponseFetcher, maskCode: String, locale: String
    ) = withContext(ioDispatcher) {
        // There is no token here. A call made while another guarded request runs returns early,
        // leaving remoteStatus unchanged.
        if (isLoading) return@withContext
        isLoading = true

        // Set loading state
        _remoteStatus.update { RemoteStatus.Loading }

        val result = RequestExecutor.execute(
            FetchMaskQuestionsRequest(
                appSyncComponent, responseFetcherType, maskCode, locale, ioDispatcher
            )
        )

        // The flag is released before publishing, and the executor's data, success or failure,
        // replaces Loading.
        isLoading = false
        // Update state with the result
        _remoteStatus.update { result.data }
    }

    // Returns the data on a manufacturer, by ID.
    fun getManufacturerDataById(manufacturerId: Int): Manufacturer? {
        // single throws when no manufacturer or more than one manufacturer has the ID. For
        // example, two entries with ID 3 give null here after a warning is logged.
        try {
            val maskData = getMaskData()
            return maskData?.manufacturers?.single { it.manufacturerId == manufacturerId }
        } catch (e: Exception) {
            Logger.warning(
                "com.dorvedor.mon.model", "Could not find manufacturer data for ID $manufacturerId - $e", null
            )
        }
        return null
    }

    // Returns the data on a manufacturer, by name.
    fun getManufacturerDataByName(manufacturerName: String): Manufacturer? {
        // The same rule applies by name: zero or duplicate matches are logged and give null. Both
        // name-based list helpers rely on this lookup.
        try {
            val maskData = getMaskData()
            return maskData?.manufacturers?.single { it.manufacturerName == manufacturerName }
        } catch (e: Exception) {
            Logger.warning(
                "com.dorvedor.mon.model",
                "Could not find manufacturer data for name $manufacturerName - $e",
                null
            )
        }
        return null
    }

    /**
     * True only when at least one manufacturer is cached. The empty default used for a missing or
     * broken file gives false.
     */
    fun hasLoadedMaskData(): Boolean {
        val maskData = getMaskData()
        return maskData?.manufacturers?.isNotEmpty() == true
    }

    /**
     * Reads only the equipment repository's cached equipment. A null equipment or null mask list
     * counts as no mask.
     */
    fun hasMask(): Boolean {
        return (getRepositoryMap()[SharedId.GET_EQUIPMENT] as EquipmentRepository).myEquipment?.masks?.isNotEmpty() == true
    }

    /**
     * Nothing is sent when there is no user or no refresh token. Otherwise an analytics error is
     * reported before the logout request is queued with the refresh token.
     */
    suspend fun logout(): Unit = withContext(ioDispatcher) {
        // retrieve refresh token
        getUserDataSource().getUser(false)?.credentials?.refreshToken?.let {
            // record error
            analyticsManager.reportError(DebugErrors.LOGOUT_ERROR_11.toString())
            requestNetworkTask(
                LogoutRequest(
                    it,
                    AnalyticsEvent.ParamValue.USER_INITIATED
                )
            )
        }
    }

    // Returns a list of all the models for a given manufacturer.
    fun modelNamesForManufacturer(manufacturerName: String): List<String?> {
        // Model names are flattened across families in family order without removing duplicates.
        // For example, families with models [A, B] and [C] give [A, B, C].
        val manufacturerData = getManufacturerDataByName(manufacturerName)

        val maskFamilies = manufacturerData?.maskFamilies
        if (maskFamilies != null) {
            val names = ArrayList<String?>()
            for (family in maskFamilies) {
                val models = family.models
                val familyNames: MutableList<String?> = ArrayList(models.size)
                for (model in models) {
                    familyNames.add(model.modelName)
                }
                names.addAll(familyNames)
            }
            return names
        }
        return emptyList()
    }

    // Names of all manufacturers except the app's own brand.
    fun otherManufacturers(): List<String?> {
        val maskData: MaskData? = getMaskData()
        // The own brand is found by ID but excluded by name, so every entry sharing that name is
        // dropped. If no entry has the ID, the name is null and only entries with a null name are
        // dropped.
        val dorvedorManufacturerName = maskData?.manufacturers?.firstOrNull {
            it.manufacturerId == Manufacturer.ManufacturerType.DORVEDOR.value
        }?.manufacturerName

        val manufacturers: MutableList<Manufacturer?> = ArrayList<Manufacturer?>()
        for (manufacturer in getMaskData()?.manufacturers ?: emptyArray()) {
            if (manufacturer.manufacturerName != dorvedorManufacturerName) {
                manufacturers.add(manufacturer)
            }
        }
        val stringManufacturers = ArrayList<String?>(manufacturers.size)
        for (manufacturer in manufacturers) {
            stringManufacturers.add(manufacturer?.manufacturerName)
        }
        // Duplicate names are removed, keeping first-seen order.
        return stringManufacturers.distinct()
    }

    fun requestGetMaskAssets(language: String, onComplete: (() -> Unit)?) {
        if (isLoading) {
            return
        }
        // The request needs a user ID, so it is not started (nor shown as loading) when no user
        // is cached.
        val user = getUserDataSource().cachedUser ?: return // User must exist to perform request.
        // The flag is set only after the user check, so a missing user neither blocks later
        // requests nor shows loading.
        isLoading = true

        progressViewState.value = ResponseState(null, true)

        val token = Any()
        requestToken = token

        val callback: ResponseCallback<MaskDataResponse?> =
            ResponseCallback { response: RMONResponse<MaskDataResponse?> ->
                if (token != requestToken) return@ResponseCallback
                isLoading = false

                // The save result is not checked, so a failed write still leads to a success state
                // below.
                if (response.isSuccessful && response.content != null) {
                    saveMaskDataFromResponse(response.content)
                }

                // The success payload is whatever getMaskData now returns. That is the new
                // catalogue when it was stored, or the earlier cache when the response had no
                // manufacturers.
                progressViewState.value = if (response.isSuccessful) {
                    ResponseState(
                        RMONResponse.successResponse(
                            getMaskData()
                        ), false
                    )
                } else ResponseState(
                    RMONResponse.errorResponse(
                        response.errorCode,
                        response.stringErrorCode,
                        response.errorMessage, response.content
                    ), false
                )

                // onComplete runs only on success. It does not run on failure or for a stale
                // callback.
                if (response.isSuccessful) {
                    onComplete?.invoke()
                }
            }

        // The task is given the application component, not the constructor's component, and runs
        // on the network executor, while the callback handles its response.
        appExecutors.networkIO.execute(
            GetMaskAssetsTask(callback, RMONApplication.getAppComponent(), user.userId, language)
        )
    }

    suspend fun requestUpdateMask(maskSelectionData: MaskSelectionData) {
        // An incomplete selection returns without any state change.
        if (isLoading || !maskSelectionData.isComplete()) {
            return
        }

        val maskCode = maskSelectionData.maskModel!!.maskCode
        val manufacturerName = maskSelectionData.manufacturer!!.manufacturerName

        // try and find an existing mask
        val repository = (getRepositoryMap()[SharedId.GET_EQUIPMENT] as EquipmentRepository)
        val myEquipment = repository.myEquipment
        // Only the last mask in the cached equipment is compared with the selection.
        val maskToUpdate: MyEquipmentData.Mask? = myEquipment?.lastMask

        // If the mask is the same as the existing mask on the server, just notify
        // as though successful update.
        if (maskToUpdate != null && (maskToUpdate.code == maskCode) && (maskToUpdate.manufacturerName == manufacturerName)) {
            // Mask already updated.
            val equipmentData =
                (getRepositoryMap()[SharedId.GET_EQUIPMENT] as EquipmentRepository).myEquipment
            // No request is made, and observers receive the cached equipment as the success
            // payload instead of an add result.
            progressViewState.setValue(ResponseState(RMONResponse.successResponse(equipmentData), false))
            return
        }

        // mask doesn't exist, add a new one
        if (maskToUpdate == null) {
            // requestAddNewMask sets and clears its own loading flag and token.
            requestAddNewMask(manufacturerName, maskCode)
            return
        }

        // update the mask
        isLoading = true
        progressViewState.value = ResponseState(null, true)

        // By having a set token, it allows to discard any requests that are returning after another
        // call to this method.
        val token = Any()
        requestToken = token

        // Delete mask request
        var result = DeleteMaskRequest(
            appSyncComponent,
            DeleteMaskVariables(maskToUpdate.manufacturerName, maskToUpdate.code)
        ).execute()
        // The flag is cleared before the stale check and before the add call. This is needed
        // because requestAddNewMask returns at once while isLoading is true. Between delete and
        // add, progressViewState stays in its loading state.
        isLoading = false

        if (token != requestToken) return

        // If deleting the mask doesn't succeed, don't create a new one.
        if (!result.isSuccessful || result.content == null) {
            // A failed delete ends the update here, so a mask is never added without first
            // removing the old one.
            progressViewState.value = ResponseState(
                RMONResponse.errorResponse(
                    result.errorCode, result.stringErrorCode, result.errorMessage,
                    result.content
                ), false
            )
            return
        }

        // Deletion of mask was successful, add the new one
        requestAddNewMask(manufacturerName, maskCode)
    }

    /**
     * The remoteStatus reset is launched on a new scope and may not have happened when this
     * returns. The other fields are reset synchronously, and a null token makes every in-flight
     * result stale.
     */
    override fun resetAdditionalFields() {
        CoroutineScope(ioDispatcher).launch {
            _remoteStatus.value = RemoteStatus.Idle
        }
        progressViewState = StateLiveData(ResponseState(null, false))
        isLoading = false
        requestToken = null
        maskData = null
    }

    suspend fun submitMaskAnswers(input: SubmitMaskAnswersInput, maskModel: String) =
        withContext(ioDispatcher) {
            // There is no token and no loading state on the view. A call made while busy is
            // dropped silently.
            if (isLoading) return@withContext
            isLoading = true

            val status =
                RequestExecutor.execute(SubmitMaskAnswersRequest(appSyncComponent, ioDispatcher, input))

            // The flag is released whatever the outcome. The outcome is only logged and sent to
            // analytics, not published to the view.
            isLoading = false

            // Success or failure only selects the analytics event, and both events carry the mask
            // model.
            val result = status.result
            if (!result.isSuccessful) {
                logEvent(
                    AnalyticsEvent.MASK_ANSWERS_SUBMIT_FAILED.toString(),
                    mapOf(AnalyticsEvent.Param.MASK_MODEL.toString() to maskModel)
                )

                Logger.error(
                    "com.dorvedor.mon.net", "Failed to submit mask answers: ${result.message}"
                )
            } else {
                logEvent(
                    AnalyticsEvent.MASK_ANSWERS_SUBMIT_SUCCESS.toString(),
                    mapOf(AnalyticsEvent.Param.MASK_MODEL.toString() to maskModel)
                )
            }
        }

    suspend fun updateLastCoachingSyncTime(): Boolean? = withContext(ioDispatcher) {
        // Returns null when no user exists. Otherwise it returns whatever saveUser returns.
        val user = getUserDataSource().getUser(false) ?: return@withContext null
        // The sync time is set one hour before now, so a call at 10:00 stores 09:00.
        val updatedUser = user.copy(coachingSyncTime = DateTime.now().minusHours(1).toDate())
        getUserDataSource().saveUser(updatedUser)
    }

    fun updateMaskResponseProcessed() {
        // Observers should call this after consuming a result, so that the state returns to idle
        // with no content and the same result is not handled again.
        progressViewState.setValue(ResponseState(null, false))
    }
}
