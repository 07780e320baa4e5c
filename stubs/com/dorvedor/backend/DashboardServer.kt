// Stand-in for the account server's dashboard data (AppSync, which cannot be had here): the
// signed-in patient's scores per day and sleep stages per night, seeded from accounts.json
// beside this file (`dashboards`, keyed by account e-mail) and kept in memory. Seeded days are
// counted back from today (`daysAgo`), so the data stays current. A request without the current
// session's id token is refused, as AccountServer does.
package com.dorvedor.backend

import com.google.gson.Gson
import org.joda.time.LocalDate

/** One part of a day's score: its kind (USAGE, MASK_SEAL, EVENTS, MASK_ON_OFF), value and points. */
class ScoreComponent(val type: String, val value: String, val points: Int)

/** A day's score: the sum of its components' points. */
class DayScore(val date: LocalDate, val components: List<ScoreComponent>) {
    val total: Int
        get() = components.sumOf { it.points }
}

/** One stretch of a night in one sleep stage (Awake, Light, Deep, Rem). */
class StageSpan(val stage: String, val minutes: Int)

class NightStages(val date: LocalDate, val stages: List<StageSpan>)

object DashboardServer {
    private class SeedScore(val daysAgo: Int, val components: List<ScoreComponent>)
    private class SeedNight(val daysAgo: Int, val stages: List<StageSpan>)
    private class Dashboard(
        val email: String,
        val scores: List<SeedScore>,
        val sleepStages: List<SeedNight>,
        var sleepStageAccess: Boolean
    )
    private class Seed(val dashboards: List<Dashboard>)

    private var seed = load()

    @Synchronized
    fun getScore(idToken: String?, date: LocalDate): Answer<DayScore> = withDashboard(idToken) { dashboard ->
        val day = dashboard.scores.firstOrNull { today().minusDays(it.daysAgo) == date }
            ?: return@withDashboard Answer(null, 404, "NoData", "No score for this day.")
        Answer(DayScore(date, day.components))
    }

    /** The days that have a score, newest first. */
    @Synchronized
    fun getScoreDates(idToken: String?): Answer<List<LocalDate>> = withDashboard(idToken) { dashboard ->
        Answer(dashboard.scores.map { today().minusDays(it.daysAgo) }.sortedDescending())
    }

    /** The scores of every day that has one. */
    @Synchronized
    fun getScores(idToken: String?): Answer<List<DayScore>> = withDashboard(idToken) { dashboard ->
        Answer(dashboard.scores.map { DayScore(today().minusDays(it.daysAgo), it.components) })
    }

    /** The stages of the night that ends on date; refused while the patient withholds access. */
    @Synchronized
    fun getSleepStages(idToken: String?, date: LocalDate): Answer<NightStages> = withDashboard(idToken) { dashboard ->
        if (!dashboard.sleepStageAccess) {
            return@withDashboard Answer(null, 403, "AccessRevoked", "Access to your sleep stage data was withdrawn.")
        }
        val night = dashboard.sleepStages.firstOrNull { today().minusDays(it.daysAgo) == date }
        Answer(NightStages(date, night?.stages.orEmpty()))
    }

    /** Grants access to the patient's sleep stage data again. */
    @Synchronized
    fun grantSleepStageAccess(idToken: String?): Answer<Boolean> = withDashboard(idToken) { dashboard ->
        dashboard.sleepStageAccess = true
        Answer(true)
    }

    /** Forgets every change: the data is as seeded again. */
    @Synchronized
    fun reset() {
        seed = load()
    }

    private fun today() = LocalDate.now()

    private fun <T> withDashboard(idToken: String?, call: (Dashboard) -> Answer<T>): Answer<T> = withSession(idToken) { session ->
        val dashboard = seed.dashboards.firstOrNull { it.email.equals(session.email, ignoreCase = true) }
            ?: return@withSession Answer(null, 404, "NotFound", "No dashboard for ${session.email}.")
        call(dashboard)
    }

    private fun load(): Seed {
        val json = DashboardServer::class.java.getResourceAsStream("accounts.json")!!.reader().use { it.readText() }
        return Gson().fromJson(json, Seed::class.java)
    }
}
