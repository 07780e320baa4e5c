package com.dorvedor.mon.presentation.workflow.patient.dashboard.history

import android.os.Bundle
import android.widget.FrameLayout
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.base.BaseActivity

/**
 * The patient's history, opened on the trend that the tab_trend_extra index names.
 */
class HistoryActivity : BaseActivity() {
    override fun getBaseViewModel() = null

    override fun remakeServerCall() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        setTitle(R.string.history_title)
        showBackArrow()
    }
}
