/*
 * Hosts the mask add/update workflow. onCreate shows the start fragment only on a fresh launch,
 * inflates the layout and connects three view-model LiveData streams (progress, screen events,
 * mask questions) to handler objects that drive the UI. onPostCreate then starts the workflow, and
 * remakeServerCall either restarts it or re-navigates after a failed call. Back presses first pop
 * the fragment back stack; with an empty stack the activity either closes or, when no masks exist,
 * asks for confirmation and cancels the add.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import backpress.BackPressHandler
import com.dorvedor.mon.R
import com.dorvedor.mon.data.controller.AnalyticsScreens
import com.dorvedor.mon.data.model.AnalyticsEvent
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import databinding.ActivityMaskUpdateBinding
import dialogs.Dialogs
import errors.PatientErrorDialogData
import insets.EdgeToEdge
import kotlinx.coroutines.launch
import maskupdate.MaskQuestionsHandler
import maskupdate.ProgressHandler
import viewmodel.ScreenTracker

class MaskUpdateActivity : BaseActivity() {

    private val bindingHolder = BindingHolder<ActivityMaskUpdateBinding>()
    val viewModel: MaskUpdateViewModel by viewModels { MaskUpdateViewModel.VIEW_MODEL_INITIALIZER }
    lateinit var progressBar: ProgressBar

    override fun getBaseViewModel(): ScreenTracker = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BackPressHandler.register(this) { onHandleBackPress() }
        // On recreation the fragment manager restores its fragments itself, so adding the start
        // fragment again would duplicate it.
        if (savedInstanceState == null) {
            showFragmentInBaseActivity(MaskWizardStartFragment())
        }

        val binding = ActivityMaskUpdateBinding.inflate(layoutInflater)
        bindingHolder.bind(binding, this, MaskUpdateActivity::class.simpleName)
        with(binding) {
            setContentView(this.root)
            hiddenView.visibility = View.GONE
            EdgeToEdge.applyEdgeToEdge(insetView)
            progressBar = findViewById(R.id.progressBar)
            showBackArrow()
            setWhiteToolbarWithTitle(R.string.nr_screen_title_masks)
        }

        // All three observers are bound to this activity's lifecycle, so they stop receiving
        // updates once it is destroyed.
        viewModel.progressViewState.observe(this, ProgressHandler(this))
        viewModel.screenEvent.observe(this, Observer(ScreenHandler(this)))
        viewModel.maskQuestionsState.observe(this, Observer(MaskQuestionsHandler(this)))
    }

    override fun onHandleBackPress() {
        // Fragments added through showFragment are on the back stack, so back first undoes the
        // latest one before deciding whether to leave the activity.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else
            if (viewModel.hasMasks) {
                super.onHandleBackPress()
            } else {
                Dialogs.show(
                    context = this,
                    title = getString(R.string.add_mask_dialog_title_confirmation),
                    message = getString(R.string.mask_leave_dialog_message_masks),
                    onPositive = {
                        viewModel.logEvent(AnalyticsEvent.ADD_MASK_CANCEL)
                        val model = viewModel
                        model.viewModelScope.launch(model.dispatcher) {
                            model.cancelAddMask()
                        }
                    },
                    okButton = getString(R.string.mask_leave_dialog_yes),
                    analyticsTitle = R.string.add_mask_dialog_title_confirmation,
                    pbHelper = viewModel
                )
            }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate, so the observers above are already attached when the workflow
        // starts emitting.
        viewModel.onStartWorkflow(getString(R.string.mask_error_no_connection_title))
    }

    override fun remakeServerCall() {
        // A null screen event means no screen was ever produced, so the workflow restarts from
        // scratch; otherwise it re-navigates with null only when no fragment is on the back stack.
        if (viewModel.screenEvent.value == null) {
            viewModel.onStartWorkflow(getString(R.string.mask_error_no_connection_title))
        } else {
            if (supportFragmentManager.backStackEntryCount == 0) {
                viewModel.navigateToScreen(null)
            }
        }
    }

    override fun showPatientErrorDialog(patientErrorDialogData: PatientErrorDialogData, onDismiss: (() -> Unit)?) {
        // An XML payload in the message is replaced by the offline error
        val dialogData = if (patientErrorDialogData.message.contains("xml version")) {
            PatientErrorDialogData(this, R.string.error_title_offline)
        } else {
            patientErrorDialogData
        }
        super.showPatientErrorDialog(dialogData, onDismiss)
    }

    fun showFragment(fragment: Fragment) {
        val name = fragment.javaClass.simpleName
        // Fragments are tagged by simple class name. If one with that tag exists, it is shown and
        // the passed instance is ignored, with no new back-stack entry.
        var transaction = supportFragmentManager.findFragmentByTag(name)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_back_in, R.anim.slide_back_out)
        if (transaction != null) {
            fragmentTransaction.show(transaction)
        } else {
            fragmentTransaction.add(R.id.fragmentContainer, fragment, fragment.javaClass.simpleName)
            fragmentTransaction.addToBackStack(null)
        }
        fragmentTransaction.commit()
    }

    override fun getAnalyticsScreenName(): String? {
        // The key is the class name plus a suffix, e.g. "MaskUpdateActivity-Update" when masks
        // exist and "MaskUpdateActivity-Add" otherwise; an unknown key yields null.
        val screenName =  AnalyticsScreens.screens[this::class.java.simpleName + if(viewModel.hasMasks) "-Update" else "-Add"]
        return screenName?.screenName
    }

    companion object {
        const val ZERO = 0
    }
}
