package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings

import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import theme.Theme
import viewmodel.ScreenNameLoggerKt

/**
 * Hosts the screens in a ComposeView instead of an XML layout.
 */
class MyTherapyActivity : BaseActivity() {
    override val baseViewModel: ScreenNameLoggerKt<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val composeView = ComposeView(this).apply {
            setContent {
                Theme {
                    MyTherapyNavigation(this@MyTherapyActivity)
                }
            }
        }

        setContentView(composeView)
        // Hides the toolbar from the base activity.
        toolbar?.visibility = View.GONE
        setStatusBarBlueTheme()
    }

    /**
     * Empty because this activity makes no server call to repeat.
     */
    override fun remakeServerCall() {}
}
