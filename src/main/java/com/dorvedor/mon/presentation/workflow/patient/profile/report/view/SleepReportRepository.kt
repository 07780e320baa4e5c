/*
 * Fetches the report with the current session's id token on the IO dispatcher and writes its bytes
 * to reports/<fileName> under the cache directory. An answer without data becomes an Error with
 * the server's type and message. Otherwise the Success holds the written file.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.report.view

import com.dorvedor.backend.ReportServer
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.workflow.patient.profile.report.model.UserDataReportFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import resource.Resource
import java.io.File

/** Downloads the signed-in patient's sleep report into the app's cache, where the FileProvider shares it. */
class SleepReportRepository : BaseRepository() {
    suspend fun downloadReport(): Resource<UserDataReportFile> = withContext(Dispatchers.IO) {
        val answer = ReportServer.getSleepReport(SignInService.currentSession?.idToken)
        val report = answer.data ?: return@withContext Resource.Error(answer.errorType, answer.message)
        // writeBytes replaces an earlier file with the same name.
        val file = File(RMONApplication.appContext.cacheDir, "reports/${report.fileName}")
        // mkdirs does nothing when the folder already exists.
        file.parentFile!!.mkdirs()
        file.writeBytes(report.content)
        Resource.Success(UserDataReportFile(file))
    }
}
