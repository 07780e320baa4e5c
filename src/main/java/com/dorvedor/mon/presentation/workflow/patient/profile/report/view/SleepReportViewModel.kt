/*
 * Starts the download as soon as the view model is created. It publishes Loading, then the
 * repository's Success or Error, on one LiveData.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.report.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import base.BaseViewModel
import com.dorvedor.mon.presentation.workflow.patient.profile.report.model.UserDataReportFile
import kotlinx.coroutines.launch
import resource.Resource

/** The sleep report's download: loading, the downloaded file, or the server's error. */
class SleepReportViewModel : BaseViewModel<SleepReportRepository>(SleepReportRepository::class.java) {
    private val reportState = MutableLiveData<Resource<UserDataReportFile>>()
    val report: LiveData<Resource<UserDataReportFile>> = reportState

    init {
        reload()
    }

    fun reload() {
        // Loading is set first, so observers see it before each new result.
        reportState.value = Resource.Loading
        // viewModelScope runs on the main thread, so setting the value here is allowed. The
        // repository does the download on IO.
        viewModelScope.launch { reportState.value = repository.downloadReport() }
    }

    companion object {
        val factory = viewModelFactory { initializer { SleepReportViewModel() } }
    }
}
