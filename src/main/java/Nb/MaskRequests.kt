/*
 * Builds the mask calls sent through the AppSync client and turns each answer into the app's
 * result types. Add and delete run on the caller's thread and share equipmentResponse, which
 * parses the returned JSON into MyEquipmentData. Fetching questions and submitting answers
 * implement RemoteRequest, switch to the given IO dispatcher and report Success or Error.
 */
package Nb

import K.RemoteRequest
import Na.AddMaskVariables
import Na.DeleteMaskVariables
import Zd.RemoteStatus
import com.amazonaws.mobileconnectors.appsync.fetcher.ResponseFetcher
import com.dorvedor.backend.Answer
import com.dorvedor.backend.addMask
import com.dorvedor.backend.deleteMask
import com.dorvedor.backend.maskQuestions
import com.dorvedor.backend.submitMaskAnswers
import com.dorvedor.mon.common.response.RMONResponse
import com.dorvedor.mon.data.objects.MaskQuestionsData
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.MyEquipmentData
import di.AppComponent
import graphql.SubmitMaskAnswersInput
import json.GsonHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Adds a mask to the patient's equipment; the response holds the equipment. */
class AddMaskRequest(private val appSync: AppComponent, private val variables: AddMaskVariables) {
    fun execute(): RMONResponse<MyEquipmentData> =
        equipmentResponse(appSync.appSyncClient().addMask(variables.manufacturer, variables.maskCode))
}

/** Removes a mask from the patient's equipment; the response holds the equipment. */
class DeleteMaskRequest(private val appSync: AppComponent, private val variables: DeleteMaskVariables) {
    fun execute(): RMONResponse<MyEquipmentData> =
        equipmentResponse(appSync.appSyncClient().deleteMask(variables.manufacturerName, variables.code))
}

/** The server's equipment answer as the app's response. */
fun equipmentResponse(answer: Answer<String>): RMONResponse<MyEquipmentData> {
    // An answer without data is an error: its code, type and message pass through unchanged, with
    // no content attached.
    val data = answer.data ?: return RMONResponse.errorResponse(answer.errorCode, answer.errorType, answer.message, null)
    // Gson parses the JSON string; malformed JSON throws out of this function instead of becoming
    // an error response.
    return RMONResponse.successResponse(GsonHolder.gson.fromJson(data, MyEquipmentData::class.java))
}

/**
 * Loads the questions of one mask in one locale; fetcher is AppSync's fetch policy, passed to the
 * client as given.
 */
class FetchMaskQuestionsRequest(
    private val appSync: AppComponent,
    private val fetcher: ResponseFetcher,
    private val maskCode: String,
    private val locale: String,
    private val ioDispatcher: CoroutineDispatcher
) : RemoteRequest<MaskQuestionsData> {
    override suspend fun execute(): RemoteStatus<MaskQuestionsData> = withContext(ioDispatcher) {
        val answer = appSync.appSyncClient().maskQuestions(fetcher, maskCode, locale)
        // Null data becomes Error with the server's message; any data is parsed from JSON into
        // Success.
        answer.data?.let { RemoteStatus.Success(GsonHolder.gson.fromJson(it, MaskQuestionsData::class.java)) }
            ?: RemoteStatus.Error(answer.message)
    }
}

class SubmitMaskAnswersRequest(
    private val appSync: AppComponent,
    private val ioDispatcher: CoroutineDispatcher,
    private val input: SubmitMaskAnswersInput
) : RemoteRequest<Boolean> {
    override suspend fun execute(): RemoteStatus<Boolean> = withContext(ioDispatcher) {
        // Each response is sent as a pair of question id and answer id, in the order of
        // input.responses.
        val answer = appSync.appSyncClient().submitMaskAnswers(input.responses.map { it.questionId to it.answerId })
        // Any data the server returns is wrapped in Success as it is; null data becomes Error with
        // the server's message.
        answer.data?.let { RemoteStatus.Success(it) } ?: RemoteStatus.Error(answer.message)
    }
}
