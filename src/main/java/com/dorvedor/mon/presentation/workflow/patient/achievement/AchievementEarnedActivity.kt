/*
 * Shows an earned achievement. It reads the achievement and its source from the intent into
 * AchievementViewModel. The source flag decides whether the toolbar is hidden, or styled with a
 * back arrow and a title that tracks achievementData. It also makes BUTTON_DONE events lead to
 * finishing the activity, and attaches AchievementContentFragment.
 */
package com.dorvedor.mon.presentation.workflow.patient.achievement

import achievements.AchievementContentFragment
import achievements.AchievementData
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import base.BaseViewModel
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import gc.ScoreDetailsBinding
import helper.AchievementHelper
import viewmodel.ActivityViewModelLookup

class AchievementEarnedActivity : BaseActivity() {

    private var contentFragment: AchievementContentFragment? = null
    lateinit var achievementViewModel: AchievementViewModel

    private val binding = BindingHolder<ScoreDetailsBinding>()
    var achievementHelper: AchievementHelper? = null

    /**
     * Overridden to finish at once, so no exit transition plays.
     */
    override fun finishAfterTransition() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The local binding shadows the field. The field's holder receives it through initBinding,
        // and requireBinding later reads from that holder.
        val binding = ScoreDetailsBinding.inflate(layoutInflater).also { this.binding.initBinding(it, this, AchievementEarnedActivity::class.simpleName) }

        achievementViewModel = ActivityViewModelLookup.get(this, AchievementViewModel::class.java)

        // A missing extra counts as false, which takes the toolbar branch below.
        achievementViewModel.fromServerNotification = intent.getBooleanExtra("EXTRA_ACHIEVEMENT_FROM_SERVER_NOTIFICATION", false)

        (intent.getSerializableExtra("EXTRA_ACHIEVEMENT_DATA") as? AchievementData)?.let {
            // Only an extra of type AchievementData is stored. Otherwise achievementData keeps
            // whatever value it already had.
            achievementViewModel.achievementData.value = it
        }

        setContentView(binding.root)

        if (achievementViewModel.fromServerNotification) {
            toolbar?.visibility = View.GONE
        } else {
            toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.innerGlowTop))
            enableEdgeToEdgeXmlBlueTheme()
            showBackArrow()

            achievementViewModel.achievementData.observe(this, Observer<AchievementData> {
                setTitle(it.title)
            })
        }

        postponeEnterTransition()
        // BUTTON_DONE only adds an observer to navigationEvent. The activity finishes once
        // navigationEvent holds a value, right away if one is already set.
        achievementViewModel.eventChannel.observe(this, Observer<AchievementViewModel.Event> {event: AchievementViewModel.Event ->
            if (event == AchievementViewModel.Event.BUTTON_DONE) {
                achievementViewModel.navigationEvent.observe(this@AchievementEarnedActivity, Observer<AchievementViewModel.Event> {
                    finish()
                })
            }
        })

        if (savedInstanceState == null || contentFragment == null) {
            contentFragment = AchievementContentFragment()
            showFragmentInBaseActivity(contentFragment!!)
        }
    }

    override fun getBaseViewModel(): BaseViewModel<*> = achievementViewModel

    override fun remakeServerCall() {

    }

    fun requireBinding(block: ScoreDetailsBinding.() -> Unit): ScoreDetailsBinding = binding.requireBinding(block)
}
