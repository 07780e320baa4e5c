package com.dorvedor.mon.presentation.workflow.patient.dashboard.history

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.workflow.patient.dashboard.score.ScoreRepository
import kotlinx.coroutines.launch
import resource.Resource
import unnamed.HistoryTrendType

/**
 * The patient's history, opened on the trend that the tab_trend_extra index names: its icon and
 * its average over the patient's days.
 */
class HistoryActivity : BaseActivity() {
    override fun getBaseViewModel() = null

    override fun remakeServerCall() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        setTitle(R.string.history_title)
        showBackArrow()
        // A row with no score type puts a null Integer, which reads as 0: the first trend.
        val trendType = HistoryTrendType.fromIndex(intent.getIntExtra("com.dorvedor.myair.eu1.tab_trend_extra", 0))
        findViewById<ImageView>(R.id.history_trend_icon).apply {
            setImageResource(trendType.trendIconId)
            contentDescription = getString(trendType.trendIconTitle)
        }
        val title = findViewById<TextView>(R.id.history_trend_title)
        title.setText(R.string.loading)
        lifecycleScope.launch {
            title.text = when (val summary = ScoreRepository().trendSummary()) {
                is Resource.Success -> getString(trendType.trendTitleId, trendType.trend(summary.data))
                is Resource.Error -> summary.message
                Resource.Idle, Resource.Loading -> getString(R.string.loading)
            }
        }
    }
}
