// Stand-in for the account server's report service: the sleep report file (a PDF) that the server
// holds for a patient, seeded from accounts.json beside this file ("sleepReports"). A request
// without the current session's id token is refused, as AccountServer does.
package com.dorvedor.backend

import com.google.gson.Gson

class ReportFile(val fileName: String, val content: ByteArray)

object ReportServer {
    private class Report(val email: String, val fileName: String, val content: String)

    private class Seed(val sleepReports: List<Report>)

    private val reports = load()

    /** The sleep report of the account that idToken signs in. */
    @Synchronized
    fun getSleepReport(idToken: String?): Answer<ReportFile> = withSession(idToken) { session ->
        val report = reports.firstOrNull { it.email.equals(session.email, ignoreCase = true) }
            ?: return@withSession Answer(null, 404, "NotFound", "No sleep report for ${session.email}.")
        Answer(ReportFile(report.fileName, report.content.toByteArray(Charsets.ISO_8859_1)))
    }

    private fun load(): List<Report> {
        val json = ReportServer::class.java.getResourceAsStream("accounts.json")!!.reader().use { it.readText() }
        return Gson().fromJson(json, Seed::class.java).sleepReports
    }
}
