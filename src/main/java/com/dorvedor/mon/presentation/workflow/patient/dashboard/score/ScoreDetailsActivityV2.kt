/*
 * Runs a score details screen that switches one fragment container between a score fragment and a
 * date navigator fragment, driven by view model LiveData. onCreate sets up the layout, shows the
 * score fragment and wires the observers: a chosen date is applied and the screen returns to
 * scores, a calendar request opens the navigator, and a selected row opens the history screen.
 * onCalendarShown sets the dateNavigatorVisible flag and showScoreFragment clears it, and back
 * handling reads it. Intent extras read in onResume and onPostResume either preselect a date or
 * open the navigator, and each is removed after use so it acts only once per intent.
 */
package com.dorvedor.mon.presentation.workflow.patient.dashboard.score

import Bc.NavigationHost
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.commit
import androidx.lifecycle.asLiveData
import base.BaseViewModel
import com.dorvedor.mon.R
import com.dorvedor.mon.data.objects.PushNotification
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.workflow.patient.dashboard.date.DateNavigatorFragment
import com.dorvedor.mon.presentation.workflow.patient.dashboard.history.HistoryActivity
import gc.ScoreDetailsBinding
import logging.Logger
import org.joda.time.LocalDateTime
import wb.TimeZoneProvider

class ScoreDetailsActivityV2 : BaseActivity(), NavigationHost {
    private val viewModel: ScoreViewModel by viewModels { ScoreViewModel.Factory }
    private var scoreFragment: ScoreFragment? = null
    private var dateFragment: DateNavigatorFragment? = null
    /**
     * True while the date navigator is in the container, so back returns to scores instead of
     * taking the default action.
     */
    private var dateNavigatorVisible = false

    override fun getBaseViewModel(): BaseViewModel<*> = viewModel

    private val bindingHolder = BindingHolder<ScoreDetailsBinding>()
    fun requireBinding(block: ScoreDetailsBinding.() -> Unit): ScoreDetailsBinding = bindingHolder.requireBinding(block)

    override val itemId: Int
        get() = 0

    override fun handleCoachingPushNotification(message: PushNotification, animate: Boolean) {
        navigationViewController?.selectItem(R.id.navigation_coaching, true, animate)
    }

    override fun handleDashboardPushNotification(message: PushNotification, animate: Boolean) {
        navigationViewController?.selectItem(R.id.navigation_dashboard, true, animate)
    }

    override fun handleProfileNotification(animate: Boolean) {
        navigationViewController?.selectItem(R.id.navigation_profile, true, animate)
    }
    override fun remakeServerCall() {}
    override fun onRefreshSelection() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val scoreDetailsBinding = ScoreDetailsBinding.inflate(layoutInflater)
        setContentView(NavigationType.NO_NAVIGATION, bindingHolder.initBinding(scoreDetailsBinding, this, ScoreDetailsActivityV2::class.simpleName, null))
        // These layout params are built but never attached to a view
        RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            bottomMargin = resources.getDimensionPixelSize(R.dimen.score_details_modalLeftIcon_margin_bottom)
        }

        // Keeps the repository state observed while the screen is alive; updates are ignored here
        viewModel.repository.responseState.asLiveData().observe(this) { }

        // Puts the score fragment in as the first content, passing false as the backPressed flag
        // to showNavigation.
        if (savedInstanceState == null || scoreFragment == null) {
            showScoreFragment(false)
        }
        textViewTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(2131166300))

        // A null date leaves the selection unchanged but still switches the container back to
        // scores.
        viewModel.dateSelected.observe(this) { date ->
            if (date != null) {
                viewModel.selectDate(date)
            }
            showScoreFragment(true)
        }
        viewModel.showCalendar.observe(this) { onCalendarShown() }
        // Opens the history screen with the row's score type index as the trend tab extra. The
        // index is null when the row has no score or type.
        viewModel.rowSelected.observe(this) { row ->
            if (row != null) {
                val scoreTypeIndex = row.score?.type?.index
                val intent = Intent(this, HistoryActivity::class.java)
                intent.putExtra("com.dorvedor.myair.eu1.tab_trend_extra", scoreTypeIndex)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }
    }

    private fun onCalendarShown() {
        navigationViewController?.showNavigation(false, true)
        dateNavigatorVisible = true
        toolbar?.visibility = View.GONE

        // One DateNavigatorFragment is created on first use and reused on every later opening.
        val currentDateFragment = dateFragment ?: DateNavigatorFragment().also { dateFragment = it }
        supportFragmentManager.commit {
            setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            replace(R.id.fragment_container, currentDateFragment, null)
            // The back stack entry lets the popBackStack in showScoreFragment remove the navigator
            // and restore the score fragment.
            addToBackStack(null)
        }
        hideLeftIcon()
    }

    override fun onHandleBackPress() {
        if (dateNavigatorVisible) {
            showScoreFragment(true)
        } else {
            super.onHandleBackPress()
        }
    }

    override fun onResume() {
        super.onResume()
        enableEdgeToEdgeXmlBlueTheme()

        // A missing or blank extra is ignored. A parsable value gets its time set to 12:00:00.000
        // and is converted in the provider's time zone before being selected.
        intent.getStringExtra(DASHBOARD_SELECTED_DATE_EXTRA)?.takeIf { it.isNotBlank() }?.let { date ->
            try {
                viewModel.selectDate(LocalDateTime(date).withTime(12, 0, 0, 0).toDateTime(TimeZoneProvider.timeZone()).toDate())
            } catch (e: Exception) {
                // If parsing fails, the error is logged and the repository's selected date falls
                // back to the date provider's current date.
                Logger.log("com.dorvedor.mon.ui", "Invalid date format provided to activity: $date", null)
                val repository = viewModel.repository
                repository.selectedDate.value = repository.dateProvider().currentDate()
            }
        }
        // Removed after reading so that later resumes of the same intent do not apply the date
        // again.
        intent.removeExtra(DASHBOARD_SELECTED_DATE_EXTRA)
    }

    override fun onPostResume() {
        super.onPostResume()
        // The flag is cleared at once, and the navigator opens 500 ms later on the main looper.
        if (intent.getBooleanExtra(DATE_NAVIGATOR_INTENT_EXTRA, false)) {
            intent.removeExtra(DATE_NAVIGATOR_INTENT_EXTRA)
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    onCalendarShown()
                },
                500,
            )
        }
    }

    /**
     * Pops the top back stack entry, which is the navigator when it is showing. The score fragment
     * is created and committed only on the first call, and later calls rely on the pop to bring it
     * back. The method then restores the navigation, toolbar and back arrow, and tints the modal
     * left icon blue.
     */
    fun showScoreFragment(backPressed: Boolean) {
        supportFragmentManager.popBackStack()

        if (scoreFragment == null) {
            scoreFragment = ScoreFragment()
            supportFragmentManager.commit {
                setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                replace(R.id.fragment_container, scoreFragment!!, null)
            }
        }
        navigationViewController?.showNavigation(true, backPressed)
        dateNavigatorVisible = false
        toolbar?.visibility = View.VISIBLE
        showBackArrow()
        modalLeftIcon?.setColorFilter(
            ContextCompat.getColor(this, R.color.score_details_modalLeftIcon_color_score_blue),
            PorterDuff.Mode.SRC_IN,
        )
    }

    companion object {
        /**
         * Intent extra keys read in onResume and onPostResume.
         */
        private const val DASHBOARD_SELECTED_DATE_EXTRA = "com.dorvedor.mon.presentation.workflow.patient.dashboard.selected_display_date"
        private const val DATE_NAVIGATOR_INTENT_EXTRA = "com.dorvedor.mon.presentation.workflow.patient.dashboard.open_date_navigator"
    }
}
