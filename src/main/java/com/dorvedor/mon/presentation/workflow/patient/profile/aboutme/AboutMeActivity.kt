/*
 * Shows the patient's "about me" profile screen by hosting an AboutMeFragment and loading profile
 * data through AboutMeViewModel. Navigation events from the view model go through handleEvent to
 * the password, email and time zone screens. Password and time zone results come back in
 * onActivityResult, which leaves edit mode and then applies the new time zone or sets a flag that
 * onResumeFragments turns into a success toast. Reloads come from resume, toast dismissal, the
 * shared refresh flag and retries, and refresh skips all of them while editing. Keyboard state
 * from the watcher decides whether back cancels editing or leaves the screen.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.LifecycleOwner
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.dorvedor.mon.data.model.SharedViewModel
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.ui.view.dialog.RMONDialogFragment
import com.dorvedor.mon.presentation.workflow.authentication.registration.TimeZonePickerActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.changeemail.ChangeEmailActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.changepassword.ChangePasswordActivity
import com.dorvedor.mon.utils.Transition
import Wd.ScreenNavigator
import keyboard.SoftKeyboardWatcher
import shared.SharedStore
import databinding.AboutMeBinding
import viewmodel.ActivityViewModelLookup
import response.Response
import errors.PatientErrorData
import java.util.TimeZone

class AboutMeActivity : BaseActivity(), SoftKeyboardWatcher.Listener {
    /**
     * Holds the binding; getBinding returns null until one of the initBinding overloads has run.
     */
    private val bindingHolder = BindingHolder<AboutMeBinding>()
    private val aboutMeViewModel: AboutMeViewModel by viewModels { AboutMeViewModel.factory }
    private var aboutMeFragment: AboutMeFragment? = null
    private var isKeyboardOpen = false
    private var isShowSuccessOnResume = false
    private var softKeyboardWatcher: SoftKeyboardWatcher? = null

    fun getBinding(): AboutMeBinding? = bindingHolder.binding

    fun initBinding(binding: AboutMeBinding, lifecycleOwner: LifecycleOwner, className: String?): AboutMeBinding {
        bindingHolder.initBinding(binding, lifecycleOwner, className)
        return binding
    }

    /**
     * Returns the root View for setContentView; setupUi passes a null callback.
     */
    fun initBinding(
        binding: AboutMeBinding,
        lifecycleOwner: LifecycleOwner,
        className: String?,
        onBound: ((AboutMeBinding) -> Unit)?
    ): View {
        return bindingHolder.initBinding(binding, lifecycleOwner, className, onBound)
    }

    fun requireBinding(block: (AboutMeBinding) -> Unit): AboutMeBinding {
        return bindingHolder.requireBinding(block)
    }

    override fun getBaseViewModel(): AboutMeViewModel {
        return aboutMeViewModel
    }

    /**
     * Reloads network-first only outside edit mode, so no reload runs while the user is editing.
     */
    private fun refresh() {
        val isInEditMode = aboutMeViewModel.aboutMeDataUiState.value.isInEditMode
        if (!isInEditMode) {
            aboutMeViewModel.loadProfileInformation(AppSyncResponseFetchers.NETWORK_FIRST)
        }
    }

    private fun setupAboutMeFragment() {
        aboutMeFragment = AboutMeFragment()

        // Watches the shared store's refresh flag with this activity as owner; only a true value
        // triggers refresh, while false or null are ignored.
        ActivityViewModelLookup.get(this, SharedStore::class.java).refreshFlag.observe(this) {
            if (it == true) {
                refresh()
            }
        }
    }

    private fun setupUi() {
        setContentView(initBinding(AboutMeBinding.inflate(layoutInflater), this, AboutMeActivity::class.simpleName, null))

        toolbar?.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Either request code leaves edit mode, even on a cancelled result; resultCode only
        // decides what is applied afterwards.
        if (requestCode == UPDATE_TIMEZONE_CODE || requestCode == CHANGE_PASSWORD_CODE) {
            aboutMeViewModel.setInEditMode(false)

            if (resultCode == RESULT_OK) {
                if (requestCode == UPDATE_TIMEZONE_CODE) {
                    // A missing extra skips the update. TimeZone.getTimeZone returns GMT for an
                    // unknown ID rather than null, so the second let runs whenever the extra is
                    // present.
                    data?.getStringExtra("com.dorvedor.mon.ui.item_selection")?.let {
                        TimeZone.getTimeZone(it)
                    }?.let {
                        aboutMeViewModel.updateTimeZone(it)
                    }
                } else if (requestCode == CHANGE_PASSWORD_CODE) {
                    // Only sets a flag, because the success toast is shown later, from
                    // onResumeFragments.
                    isShowSuccessOnResume = true
                } else {
                    aboutMeViewModel.loadProfileInformation(AppSyncResponseFetchers.CACHE_FIRST)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ScreenNavigator.setBackHandler(this) {
            onHandleBackPress()
        }

        setupUi()
        setupAboutMeFragment()

        // Created after setupUi because the container view comes from the binding, which is null
        // before then.
        softKeyboardWatcher = SoftKeyboardWatcher(getBinding()?.container, this)

        // aboutMeFragment is non-null here only because setupAboutMeFragment ran above; running
        // this first would throw.
        showFragmentInBaseActivity(aboutMeFragment!!)

        aboutMeViewModel.event.observe(this) {
            handleEvent(this, it)
        }

        // Only error responses are handled here, each shown as a patient error dialog built from
        // its code and message.
        aboutMeViewModel.responseAboutMeState.observe(this) {
            if (it is Response.Error) {
                showPatientErrorDialog(PatientErrorData(it.code, it.message))
            }
        }
    }

    override fun onDestroy() {
        // Unregisters the watcher as a global layout listener and clears its references before the
        // activity goes away.
        softKeyboardWatcher?.let { watcher ->
            watcher.view?.viewTreeObserver?.removeOnGlobalLayoutListener(watcher)
            watcher.listener = null
            watcher.view = null
        }
        super.onDestroy()
    }

    override fun onHandleBackPress() {
        // With the keyboard closed and edit mode on, back cancels editing and reloads cache-first
        // while staying on the screen. If the keyboard is open or the user is not editing, the
        // default back handling runs.
        if (!isKeyboardOpen && aboutMeViewModel.aboutMeDataUiState.value.isInEditMode) {
            aboutMeViewModel.setInEditMode(false)
            aboutMeViewModel.loadProfileInformation(AppSyncResponseFetchers.CACHE_FIRST)
            return
        }
        super.onHandleBackPress()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        if (isShowSuccessOnResume) {
            // Success toast after a password change; it is dismissed automatically after a delay.
            val dialogFragment = RMONDialogFragment()
            val bundle = Bundle().apply {
                putInt("com.dorvedor.mon.ui.fragment.dialog.theme", 2132018040)
                putInt("com.dorvedor.mon.ui.fragment.dialog.image", 2131231026)
                putCharSequence(
                    "com.dorvedor.mon.ui.fragment.dialog.msg2",
                    RMONApplication.appContext.getString(2131951863)
                )
                putBoolean("com.dorvedor.mon.ui.fragment.dialog.toast_type", true)
            }
            dialogFragment.arguments = bundle
            // Dismissing the toast reloads the profile, which takes the place of the refresh this
            // resume skipped.
            dialogFragment.dialogListener = DialogInterface.OnDismissListener {
                refresh()
            }
            RMONDialogFragment.showDialog(dialogFragment, this)
            // Cleared at once so later resumes take the refresh branch instead of showing the
            // toast again.
            isShowSuccessOnResume = false
            Handler(Looper.getMainLooper()).postDelayed({
                // After 1500 ms the toast is dismissed only if fragment transactions can still be
                // committed and the dialog is still attached and not being removed.
                if (isReadyToCommit() && dialogFragment.isAdded && !dialogFragment.isRemoving) {
                    dialogFragment.dismissToast()
                }
            }, 1500)
        } else {
            refresh()
        }
    }

    override fun onSoftKeyboardStateChange(isOpen: Boolean) {
        // Read by onHandleBackPress so that back with the keyboard open does not cancel editing.
        isKeyboardOpen = isOpen
    }

    override fun remakeServerCall() {
        // On retry during editing, the fragment's save is run again and edit mode is then turned
        // off. Otherwise the profile is simply reloaded.
        if (aboutMeViewModel.aboutMeDataUiState.value.isInEditMode) {
            aboutMeFragment?.onClickSave()
            aboutMeViewModel.setInEditMode(false)
        } else {
            refresh()
        }
    }

    companion object {
        /**
         * Password and time zone screens start for a result with the codes below, while email
         * starts without one. A null event or any other event does nothing.
         */
        fun handleEvent(activity: AboutMeActivity, event: SharedViewModel.Event?) {
            when (event) {
                SharedViewModel.Event.CHANGE_PASSWORD -> ScreenNavigator.startForResultWithTransition(activity, Intent(activity, ChangePasswordActivity::class.java), CHANGE_PASSWORD_CODE, Transition.Push)
                SharedViewModel.Event.CHANGE_EMAIL -> ScreenNavigator.startWithTransition(activity, Intent(activity, ChangeEmailActivity::class.java), Transition.Push)
                SharedViewModel.Event.SELECT_TIME_ZONE -> ScreenNavigator.startForResultWithTransition(activity, Intent(activity, TimeZonePickerActivity::class.java), UPDATE_TIMEZONE_CODE, Transition.Push)
                else -> {}
            }
        }

        /**
         * Matched in onActivityResult, so the codes must stay distinct.
         */
        const val UPDATE_TIMEZONE_CODE = 1
        const val CHANGE_PASSWORD_CODE = 2
    }
}
