package com.dorvedor.mon.presentation.workflow.patient.profile.contactsupport

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import base.BaseViewModel
import com.dorvedor.backend.sendSupportRequest
import com.dorvedor.backend.supportContent
import com.dorvedor.mon.data.objects.JsonAdapterData
import com.dorvedor.mon.data.objects.SupportRequest
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.google.gson.reflect.TypeToken
import json.GsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The support content from the server (categories, their subcategories and questions, each
 * question with its article) and the patient's support request.
 */
class ContactMyAirSupportViewModel : BaseViewModel<BaseRepository>(BaseRepository::class.java) {

    sealed class Event {
        class ShowArticle(val article: JsonAdapterData.Content) : Event()
        object RequestSent : Event()
        class Failure(val message: String) : Event()
    }

    private val client = RMONApplication.getAppComponent().appSyncClient()
    private var topics = emptyMap<String, JsonAdapterData.Content>()
    private val content = MutableLiveData<JsonAdapterData.Content>()

    /** The categories; each names its topic in value. */
    val myairSupportContent: LiveData<JsonAdapterData.Content>? = content

    /** The topic looked up last: the questions of the chosen subcategory. */
    private var lastTopic: JsonAdapterData.Content? = null
    private var readNowItemPosition = -1

    private val events = Channel<Event>(Channel.BUFFERED)
    val eventsFlow: Flow<Event> = events.receiveAsFlow()

    fun loadSupportContent() {
        viewModelScope.launch {
            val answer = withContext(Dispatchers.IO) { client.supportContent() }
            val json = answer.data ?: return@launch events.send(Event.Failure(answer.message))
            topics = GsonHolder.gson.fromJson(json, object : TypeToken<Map<String, JsonAdapterData.Content>>() {}.type)
            content.value = topics[""]
        }
    }

    /** The topic that a category or subcategory names: its subcategories or its questions. */
    fun getSupportContent(key: String): JsonAdapterData.Content? = topics[key].also { lastTopic = it }

    /** The question whose article "read now" shows, by its position among the questions. */
    fun setReadNowItemPosition(position: Int) {
        readNowItemPosition = position
    }

    fun showReadNowArticle() {
        lastTopic?.contentGroups?.getOrNull(readNowItemPosition)?.let { events.trySend(Event.ShowArticle(it)) }
    }

    fun sendContactSupportRequest(request: SupportRequest) {
        viewModelScope.launch {
            val answer = withContext(Dispatchers.IO) {
                client.sendSupportRequest(request.faqCategory, request.faqSubcategory, request.faqQuestion, request.description)
            }
            events.send(if (answer.data != null) Event.RequestSent else Event.Failure(answer.message))
        }
    }

    companion object {
        val factory = viewModelFactory { initializer { ContactMyAirSupportViewModel() } }
    }
}
