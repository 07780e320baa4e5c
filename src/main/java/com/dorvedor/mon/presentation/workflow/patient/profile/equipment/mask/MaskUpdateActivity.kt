/*
 * Runs a multi-step mask wizard: it shows a start fragment, then lets the view model's screen
 * LiveData decide which wizard step fragment is added or shown again, restarts the flow on brand
 * selection and finishes it on DONE. Three view-model streams are observed: screen changes,
 * progress and update responses, and mask-question fetch results. Question results are copied into
 * the view model's list before completion is reported. Back presses first pop wizard steps. With
 * no steps left, a user with a mask leaves, and a user without one is offered a logout.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dorvedor.mon.R
import com.dorvedor.mon.data.controller.AnalyticsScreenName
import com.dorvedor.mon.data.objects.MaskQuestionsData
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.ui.base.WorkflowModel
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.MyEquipmentData
import binding.BindingFragment
import json.JsonData
import databinding.MaskUpdateBinding
import dialog.showAlertDialog
import logging.Logger
import progress.ProgressBarHelper
import resource.Resource
import state.ResponseState

class MaskUpdateActivity :
    BaseActivity(),
    BindingFragment<MaskUpdateBinding> by BindingHolder() {
    private val viewModel: MaskUpdateViewModel by viewModels { MaskUpdateViewModel.Factory }

    private var networkSyncProgressBar: ProgressBar? = null

    override fun getBaseViewModel() = viewModel

    override fun getAnalyticsScreenName(): String? {
        // The key depends on hasMask(), giving "MaskUpdateActivity-Update" or
        // "MaskUpdateActivity-Add". A key missing from the map gives a null screen name.
        val analyticsKey =
            "MaskUpdateActivity${if (viewModel.hasMask()) "-Update" else "-Add"}"
        return AnalyticsScreenName.screenInfoByActivity[analyticsKey]?.screenName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The start fragment is only shown on first creation, since after recreation the fragment
        // manager restores the fragments it already had.
        if (savedInstanceState == null)
            showFragmentInBaseActivity<MaskWizardStartFragment>(MaskWizardStartFragment.newInstance())

        setupUI()
        setupViewModel()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // This runs after onCreate has registered the observers in setupViewModel.
        viewModel.onStartWorkflow(getString(R.string.language_code))
    }

    override fun remakeServerCall() {
        // If no screen has been emitted yet, the workflow start is retried. Otherwise the mask
        // update request is resent only when no wizard step is on the back stack.
        if (viewModel.screen.value == null) {
            viewModel.onStartWorkflow(getString(R.string.language_code))
        } else if (supportFragmentManager.backStackEntryCount == 0)
            viewModel.requestUpdateMask()
    }

    override fun onHandleBackPress() {
        // A wizard step is popped first. Only with an empty back stack does the mask check decide
        // between normal exit and the alert, whose negative button logs out.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else if (viewModel.hasMask())
            super.onHandleBackPress()
        else
            showAlertDialog(
                getString(R.string.mask_wizard_alert_completion_title),
                getString(R.string.mask_wizard_alert_completion_msg),
                negativeButtonCaption = getString(R.string.equipment_logout_confirm),
                onNegativeAction = { viewModel.logout() })
    }

    private fun setupUI() {
        initBinding(MaskUpdateBinding.inflate(layoutInflater), this,
            MaskUpdateActivity::class.simpleName).let {
            setContentView(it.root)
            it.networkSyncProgressBar.visibility = View.GONE
            // The field is looked up after setContentView so it resolves against the inflated
            // layout.
            networkSyncProgressBar = findViewById(R.id.network_sync_progress_bar)

            showBackArrow()
            setWhiteToolbarWithTitle(R.string.toolbar_mask_profile)
        }
    }

    private fun setupViewModel() {
        // Null progress states are ignored.
        viewModel.progressViewState.observe(this) { if (it != null) processResponse(it) }
        viewModel.screen.observe(this) { onScreenUpdated(it) }
        viewModel.responseMaskQuestionsLiveData.observe(this) { response: Resource<MaskQuestionsData>? ->
            if (response == null)
                return@observe

            if (response is Resource.Loading) {
                ProgressBarHelper.setVisible(networkSyncProgressBar, true)
            } else if (response is Resource.Success) {
                ProgressBarHelper.setVisible(networkSyncProgressBar, false)
                response.data?.run {
                    // Only a non-empty question list updates the view model. A success with null
                    // or empty questions hides the progress bar but never calls
                    // onFetchQuestionsCompleted.
                    if (questions?.isNotEmpty() == true) {
                        with(viewModel) {
                            // The list is cleared before addAll, so a repeated success replaces
                            // the questions instead of appending them.
                            maskQuestions.clear()
                            maskQuestions.addAll(this@run.questions)
                            onFetchQuestionsCompleted(true)
                        }
                    }
                }
            } else if (response is Resource.Error) {
                Logger.error("com.dorvedor.mon.ui", "Failed to retrieve mask questions", null)
                ProgressBarHelper.setVisible(networkSyncProgressBar, false)
                // Failure is reported with false after the progress bar is hidden.
                viewModel.onFetchQuestionsCompleted(false)
            } else if (response is Resource.Idle) {
                // Do nothing
            }
        }
    }

    private fun onScreenUpdated(screen: MaskUpdateViewModel.Screen?) {
        // A null screen returns before the when, so nothing changes.
        when (screen ?: return) {
            // Brand selection shows no fragment. Instead it restarts the workflow and empties the
            // back stack.
            MaskUpdateViewModel.Screen.BRAND_SELECTION -> restartWorkflow()
            MaskUpdateViewModel.Screen.DORVEDOR_SELECT_MODEL -> showFragment(
                MaskWizardDorvedorFragment.newInstance())

            MaskUpdateViewModel.Screen.DORVEDOR_SELECT_CUSHION -> showFragment(
                MaskWizardCushionFragment.newInstance())

            MaskUpdateViewModel.Screen.DORVEDOR_SELECT_FRAME -> showFragment(
                MaskWizardFrameFragment.newInstance())

            MaskUpdateViewModel.Screen.DORVEDOR_SELECT_SIZE -> showFragment(
                MaskWizardSizeFragment.newInstance())

            MaskUpdateViewModel.Screen.OTHER_SELECT_MODEL -> showFragment(
                MaskWizardOtherFragment.newInstance())

            MaskUpdateViewModel.Screen.MASK_QUESTIONS -> showFragment(
                MaskWizardQuestionsFragment.newInstance())

            MaskUpdateViewModel.Screen.MASK_OPTIMIZATION -> showFragment(
                MaskWizardOptimizationFragment.newInstance())

            MaskUpdateViewModel.Screen.CONFIRMATION -> showFragment(
                MaskWizardCompletedFragment.newInstance())

            // DONE ends the workflow with ADD_MASK_SUCCESS whether the user added or updated a
            // mask.
            MaskUpdateViewModel.Screen.DONE -> onFinishWorkflow(WorkflowModel.Event.ADD_MASK_SUCCESS,
                this@MaskUpdateActivity)
        }
    }

    override fun showPatientErrorDialog(errorMessage: String) {
        var errorMsg = errorMessage
        // Check if msg content is xml
        if (errorMsg.contains("xml version", false))
            errorMsg = getString(R.string.server_error)
        super.showPatientErrorDialog(errorMsg)
    }

    private fun processResponse(responseState: ResponseState<out JsonData>) {
        // Progress visibility follows isLoading on every state, including ones that carry a
        // response.
        ProgressBarHelper.setVisible(networkSyncProgressBar, responseState.isLoading)

        responseState.response?.let {
            // Failed responses go to handlePatientError. A successful one triggers the view
            // model's post-update step only when its content is MyEquipmentData, and any other
            // successful content is ignored.
            if (!it.isSuccessful)
                handlePatientError(it)
            else if (it.isSuccessful && it.content is MyEquipmentData)
                viewModel.onProcessedUpdateResponse(RMONApplication.getString(R.string.language_code))
        }
    }

    private fun restartWorkflow() {
        viewModel.onStartWorkflow(getString(R.string.language_code))
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, removing all
        // added wizard steps.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun showFragment(fragment: Fragment) {
        // Fragments are tagged by class simple name, so each step class is added at most once.
        // When a tagged fragment already exists, it is shown, and the new instance passed in is
        // discarded.
        val fragmentFound =
            supportFragmentManager.findFragmentByTag(fragment::class.java.simpleName)
        supportFragmentManager.beginTransaction().apply {
            // The animations are enter, exit, pop enter and pop exit: moving forward slides from
            // the right, and popping slides the other way.
            setCustomAnimations(R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right)
            // Showing an existing fragment adds no back-stack entry. Only a first add is recorded,
            // so Back pops that add.
            if (fragmentFound != null)
                show(fragmentFound)
            else {
                add(R.id.content_layout, fragment, fragment::class.java.simpleName)
                addToBackStack(null)
            }

            commit()
        }
    }
}
