package unnamed

import com.dorvedor.mon.presentation.workflow.patient.dashboard.score.ScoreViewModel.ScoreDay
import com.dorvedor.mon.presentation.workflow.patient.dashboard.score.ScoreViewModel.ScoreType

/** The patient's days as the history's trends: each day's points per score part, and its score. */
class TrendSummary(private val days: List<ScoreDay>) {
    fun usage() = points(ScoreType.USAGE)

    fun maskSeal() = points(ScoreType.MASK_SEAL)

    fun events() = points(ScoreType.EVENTS)

    fun maskOnOff() = points(ScoreType.MASK_ON_OFF)

    fun score() = days.map { it.total }

    private fun points(type: ScoreType) = days.mapNotNull { day -> day.rows.firstOrNull { it.score?.type == type }?.score?.points }
}
