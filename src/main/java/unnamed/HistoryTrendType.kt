/*
 * Lists five history trend kinds. Each pairs a fixed index from 0 to 4 with a function that
 * averages one series of a TrendSummary, plus two string resources, an icon drawable and the
 * matching HistoryInfo item.
 */
package unnamed

import com.dorvedor.mon.presentation.workflow.patient.dashboard.history.HistoryInfo
import com.dorvedor.myair.eu1.R

enum class HistoryTrendType private constructor(
    val index: Int,
    val trend: (TrendSummary?) -> Double?,
    val trendTitleId: Int,
    val trendIconId: Int,
    val trendIconTitle: Int,
    val infoItem: HistoryInfo.Item
) {
    /**
     * Every trend function gives null when the summary is null or its series call returns null, so
     * a missing summary yields no value rather than zero.
     */
    USAGE(
        0,
        {
            it?.usage()?.average()
        },
        R.string.history_trends_usage_average,
        R.drawable.usage_icon,
        R.string.sleep_trend_usage,
        HistoryInfo.Item.Usage
    ),
    MASK_SEAL(
        1,
        {
            it?.maskSeal()?.average()
        },
        R.string.history_trends_mask_seal_average,
        R.drawable.mask_seal_icon,
        R.string.sleep_trend_seal,
        HistoryInfo.Item.MaskSeal
    ),
    EVENTS(
        2,
        {
            it?.events()?.average()
        },
        R.string.history_trends_events_average,
        R.drawable.events_icon,
        R.string.sleep_trend_events,
        HistoryInfo.Item.Events
    ),
    MASK_ON_OFF(
        3,
        {
            it?.maskOnOff()?.average()
        },
        R.string.history_trends_mask_on_off_average,
        R.drawable.mask_on_off_icon,
        R.string.sleep_trend_mask,
        HistoryInfo.Item.MaskOnOff
    ),
    SCORE(
        4,
        {
            it?.score()?.average()
        },
        R.string.history_trends_score_average,
        R.drawable.my_air_score_icon,
        R.string.sleep_trend_score,
        HistoryInfo.Item.Score
    );

    companion object {
        /**
         * Searches entries by the index field, not the ordinal, so reordering constants keeps
         * lookups stable. An index with no match, such as 5 or -1, makes first throw
         * NoSuchElementException.
         */
        fun fromIndex(index: Int): HistoryTrendType {
            return entries.first { it.index == index }
        }
    }
}
