/*
 * Shows the sleep-stage summary screen. It gets a SleepStageViewModel scoped to this activity,
 * sets a Compose Screen whose retry, refresh and regrant-access callbacks route back to the
 * activity or the view model, and observes four view-model flows with collectors bound to the
 * activity. Every resume and every server-call remake reloads sleep-stage data for the selected
 * date, or for the current date when none is selected.
 */
package com.dorvedor.mon.presentation.workflow.patient.dashboard.sleepstage

import Ea.FlowObserver
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelLazy
import base.BaseViewModel
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import java.util.Date
import unnamed.Screen
import unnamed.ScreenErrorCollector
import unnamed.ScreenLoadingCollector
import unnamed.SleepStageUiStateCollector
import unnamed.SleepStageViewModelFactoryProducer
import unnamed.TrendsViewCollector

class SleepStageSummaryActivity : BaseActivity() {
    /**
     * The view model is created on first access and kept in this activity's viewModelStore, so it
     * outlives configuration changes.
     */
    private val viewModel: SleepStageViewModel by ViewModelLazy(
        SleepStageViewModel::class,
        { viewModelStore },
        SleepStageViewModelFactoryProducer(),
        { defaultViewModelCreationExtras }
    )

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContent {
            Screen(
                onRetry = SleepStageSummaryActivity.OnRetry(context = this),
                onRefresh = SleepStageSummaryActivity.OnRefresh(viewModel = viewModel),
                onRegrantAccess = SleepStageSummaryActivity.OnRegrantAccess(viewModel = viewModel)
            )
        }

        // Each collector receives the activity so it can react to UI state, errors, loading and
        // trends-view emissions.
        FlowObserver.observe(this, viewModel.uiState, SleepStageUiStateCollector(this))
        FlowObserver.observe(this, viewModel.screenErrors, ScreenErrorCollector(this))
        FlowObserver.observe(this, viewModel.screenLoading, ScreenLoadingCollector(this))
        FlowObserver.observe(this, viewModel.trendsView, TrendsViewCollector(this))
    }

    /**
     * onResume also follows onCreate on the first start, so the initial load happens here.
     */
    override fun onResume() {
        super.onResume()
        // Reload for the selected date, falling back to today
        viewModel.loadSleepStage(viewModel.selectedDate ?: Date())
    }

    /**
     * BaseActivity calls this override to repeat the server request. It uses the same date
     * fallback as onResume.
     */
    override fun remakeServerCall() {
        viewModel.loadSleepStage(viewModel.selectedDate ?: Date())
    }

    override fun getBaseViewModel(): BaseViewModel<*> = viewModel

    /**
     * Retry goes through the activity's retry(), not through the view model.
     */
    class OnRetry(private val context: SleepStageSummaryActivity) : () -> Unit {
        override fun invoke() {
            context.retry()
        }
    }

    /**
     * These callbacks are classes that implement () -> Unit, so they can be passed wherever the
     * Screen expects a lambda.
     */
    class OnRefresh(private val viewModel: SleepStageViewModel) : () -> Unit {
        override fun invoke() {
            viewModel.refresh()
        }
    }

    class OnRegrantAccess(private val viewModel: SleepStageViewModel) : () -> Unit {
        override fun invoke() {
            viewModel.regrantAccess()
        }

    }

}
