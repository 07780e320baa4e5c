package com.dorvedor.mon.presentation.workflow.patient.dashboard.score

import com.dorvedor.backend.Answer
import com.dorvedor.backend.DashboardServer
import com.dorvedor.backend.DayScore
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import resource.Resource
import unnamed.TrendSummary
import wb.TimeZoneProvider
import java.util.Date

/**
 * The score of the selected day, as the server gives it, and the days that have a score.
 */
class ScoreRepository : BaseRepository() {
    val selectedDate = MutableStateFlow(dateProvider().currentDate())
    val responseState = MutableStateFlow<Resource<ScoreViewModel.ScoreDay>>(Resource.Loading)

    fun dateProvider() = DateProvider

    suspend fun loadScore(date: Date) {
        responseState.value = Resource.Loading
        responseState.value = withContext(Dispatchers.IO) {
            DashboardServer.getScore(SignInService.currentSession?.idToken, DateProvider.day(date)).toResource { scoreDay(date, it) }
        }
    }

    /** Every day's score, as the history's trends. */
    suspend fun trendSummary(): Resource<TrendSummary> = withContext(Dispatchers.IO) {
        DashboardServer.getScores(SignInService.currentSession?.idToken).toResource { days -> TrendSummary(days.map { scoreDay(DateProvider.noon(it.date), it) }) }
    }

    private fun scoreDay(date: Date, score: DayScore) =
        ScoreViewModel.ScoreDay(date, score.total, score.components.map { component ->
            ScoreViewModel.Row(ScoreViewModel.Score(ScoreViewModel.ScoreType.entries.firstOrNull { it.name == component.type }, component.value, component.points))
        })

    /** The days that have a score, newest first, each at 12:00. */
    suspend fun scoreDates(): Resource<List<Date>> = withContext(Dispatchers.IO) {
        DashboardServer.getScoreDates(SignInService.currentSession?.idToken).toResource { days -> days.map { DateProvider.noon(it) } }
    }

    /** Days in the patient's time zone; a day's date is its 12:00. */
    object DateProvider {
        fun currentDate(): Date = noon(LocalDate.now(TimeZoneProvider.timeZone()))

        fun noon(day: LocalDate): Date = day.toDateTime(LocalTime(12, 0), TimeZoneProvider.timeZone()).toDate()

        fun day(date: Date): LocalDate = LocalDate(date.time, TimeZoneProvider.timeZone())
    }
}

/** The server's answer as a resource: its data mapped, or its error. */
fun <T, R> Answer<T>.toResource(map: (T) -> R): Resource<R> =
    data?.let { Resource.Success(map(it)) } ?: Resource.Error(errorType, message)
