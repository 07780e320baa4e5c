/*
 * Hosts the patient profile screen: a loading fragment is shown first, and the profile fragment
 * replaces it once the view model reports success or failure. Two view model flows drive the
 * screen. The ui state flow updates the loading indicator and the toolbar's right icon. The event
 * flow launches other screens, asks to confirm sign-out or routes load errors. A Compose view
 * follows the chat modal state and shows the chat, an offline dialog or nothing, while the
 * toolbar's right icon either opens that chat or asks to log out. Profile data is reloaded after
 * every resume and whenever the base activity asks to repeat the server call.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile

import Bc.NavigationHost
import Ea.FlowObserver
import Kb.ActivityUserProfileBinding
import Ob.DialogHelper
import Wd.ScreenNavigator
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.LifecycleOwner
import com.dorvedor.mon.R
import com.dorvedor.mon.data.objects.PushNotification
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.ui.view.dialog.RMONDialogFragment
import com.dorvedor.mon.utils.Transition
import od.DawnChatScreen
import od.DawnChatState
import wb.RemoteErrorHandler

class UserProfileActivity : BaseActivity(), NavigationHost {

    // region Fields
    internal var userProfileFragment: UserProfileFragment? = null
    internal val viewModel: UserProfileViewModel by viewModels { UserProfileViewModel.factory }
    /**
     * Ties the binding to a lifecycle owner, and the binding getter and both initBinding overloads
     * go through it.
     */
    private val bindingHolder = BindingHolder<ActivityUserProfileBinding>()
    override fun getBaseViewModel() = viewModel
    override val itemId: Int = R.string.profile
    // endregion

    // region Lifecycle
    override fun remakeServerCall() {
        // Repeats the same load that onPostResume runs, so a retry goes down the normal state and
        // event path.
        viewModel.loadProfileData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Routes back presses to onHandleBackPress, which sets RESULT_OK before finishing with the
        // expand transition.
        ScreenNavigator.setBackHandler(this) { onHandleBackPress() }

        val binding =
            initBinding(
                ActivityUserProfileBinding.inflate(layoutInflater),
                this,
                UserProfileActivity::class.simpleName
            )
        setContentView(binding.root)
        enableEdgeToEdgeXmlBlueTheme()
        setTitle(R.string.profile)
        toolbar?.setBackgroundColor(RMONApplication.appContext.getColor(R.color.blue_base))

        // Resolved once here, and its data field is passed as the surface color by both the
        // Success and the Failure branch.
        val colorSurfaceValue = TypedValue()
        this.getTheme().resolveAttribute(R.attr.colorSurfaceContainer, colorSurfaceValue, true)

        // The field starts null on every new instance, so this holds on each onCreate, including
        // recreation.
        if (savedInstanceState == null || userProfileFragment == null) {
            showFragmentInBaseActivity(UserProfileLoadingFragment())
        }

        FlowObserver.observe(this, viewModel.uiState) { uiState ->
            when (uiState) {
                // Unknown changes nothing, Loading only shows the indicator, and Success and
                // Failure hide it again.
                UserProfileViewModel.UiState.Unknown -> {
                    // Do nothing
                }

                UserProfileViewModel.UiState.Loading -> {
                    binding.loadingIndicator.visibility = View.VISIBLE
                }

                is UserProfileViewModel.UiState.Failure -> {
                    binding.loadingIndicator.visibility = View.INVISIBLE
                    updateToolbarRightIcon(
                        uiState.uiModel.toolbarRightIcon,
                        colorSurfaceValue.data,
                        binding
                    )

                    // Failure still installs the profile fragment, so the screen moves off the
                    // loading fragment even when the load fails.
                    if (userProfileFragment == null) {
                        userProfileFragment = UserProfileFragment().also { fragment ->
                            showFragmentInBaseActivity(fragment)
                        }
                    }
                }

                is UserProfileViewModel.UiState.Success -> {
                    binding.loadingIndicator.visibility = View.INVISIBLE
                    updateToolbarRightIcon(
                        uiState.uiModel.toolbarRightIcon,
                        colorSurfaceValue.data,
                        binding
                    )
                    // Only Success makes the right icon visible, while Failure leaves its
                    // visibility as it was.
                    modalRightIcon?.visibility = View.VISIBLE

                    if (userProfileFragment == null) {
                        userProfileFragment = UserProfileFragment().also { fragment ->
                            showFragmentInBaseActivity(fragment)
                        }
                    }
                }
            }
        }

        FlowObserver.observe(this, viewModel.eventsFlow) { externalEvent ->
            when (externalEvent) {
                is UserProfileViewModel.Event.LaunchClass -> {
                    // Events can arrive while the activity is closing, so launching then is
                    // skipped.
                    if (!isDestroyed && !isFinishing) {
                        processLaunchClass(externalEvent.className)
                    }
                }

                is UserProfileViewModel.Event.SignOut -> {
                    // Shows the same confirmation as the toolbar icon when chat is disabled, and
                    // confirming runs logout.
                    DialogHelper.showConfirmDialog(
                        this,
                        getString(R.string.log_out),
                        getString(R.string.log_out_details),
                        null,
                        null,
                        null,
                        { logout() },
                        getString(R.string.cancel),
                        null,
                        null,
                        null,
                        R.string.log_out,
                        viewModel,
                        924
                    )
                }

                is UserProfileViewModel.Event.LoadFailure -> {
                    // Passes the failed result and the view model to the shared remote error
                    // handler.
                    RemoteErrorHandler.handle(this, externalEvent.remoteResult, viewModel)
                }
            }
        }

        composeView?.setContent {
            // Delegated state, so every change to the chat modal state recomposes this content.
            val dawnChatState by viewModel.dawnChatModalState.collectAsState()
            // Remembered across recompositions; it carries the Offline case out of composition
            // into the SideEffect below.
            var showNoInternetDialog by remember { mutableStateOf(false) }
            // The offline dialog is shown outside of composition
            SideEffect {
                // Runs after each composition in which the flag is set, because SideEffect has no
                // key.
                if (showNoInternetDialog) {
                    DialogHelper.showNoInternetDialog(
                        this@UserProfileActivity,
                        getString(R.string.no_internet_connection),
                        getString(R.string.no_internet_connection_details),
                        null,
                        {
                            // Dismissing clears the flag and asks the view model to close the
                            // chat, so the Offline branch is left.
                            showNoInternetDialog = false
                            viewModel.closeDawnChat()
                        },
                        R.string.no_internet_connection,
                        viewModel,
                        188
                    )
                }
            }
            when (dawnChatState) {
                is DawnChatState.Open -> {
                    // A bad chat request shows an error dialog, and closing is delegated to the
                    // view model.
                    DawnChatScreen(
                        onBadRequest = {
                            DialogHelper.showErrorDialog(
                                this,
                                getString(R.string.chat_failed),
                                R.string.chat_failed,
                                viewModel,
                                2
                            )
                        },
                        onClose = viewModel::closeDawnChat
                    )
                }

                is DawnChatState.Offline -> {
                    // Setting remembered state triggers another composition, after which the
                    // SideEffect shows the dialog.
                    showNoInternetDialog = true
                }

                is DawnChatState.Closed -> {
                    //nothing should happen if dawn is closed
                }
            }
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        // Runs on the first start and on every return to this screen, for example after a screen
        // launched by an event finishes.
        viewModel.loadProfileData()
    }

    override fun onModalRightIconPressed() {
        // With the AI chat disabled, the right icon acts as a log-out button and returns before
        // any chat is opened.
        if (!viewModel.isDawnAIChatEnabled) {
            DialogHelper.showConfirmDialog(
                this,
                getString(R.string.log_out),
                getString(R.string.log_out_details),
                null,
                null,
                null,
                { logout() },
                getString(R.string.cancel),
                null,
                null,
                null,
                R.string.log_out,
                viewModel,
                924
            )
            return
        }
        viewModel.openDawnChat()
    }

    internal fun logout() {
        val context = RMONApplication.appContext
        val bundle = Bundle()
        // The arguments ask the dialog for a theme, a progress bar and a loading message, and the
        // null listener means no dialog callbacks.
        bundle.putInt("com.dorvedor.mon.ui.fragment.dialog.theme", 2132018040)
        bundle.putBoolean("com.dorvedor.mon.ui.fragment.dialog.progress_bar", true)
        bundle.putCharSequence("com.dorvedor.mon.ui.fragment.dialog.msg2", context.getString(R.string.loading))
        val fragment = RMONDialogFragment()
        fragment.arguments = bundle
        fragment.dialogListener = null
        RMONDialogFragment.showDialog(fragment, this)
        // The progress dialog is shown and handed to the base activity before the view model
        // starts logging out.
        setProgress(fragment)

        viewModel.logout()
    }

    internal fun updateToolbarRightIcon(
        toolbarRightIcon: UserProfileViewModel.ToolbarRightIcon,
        surfaceColor: Int,
        binding: ActivityUserProfileBinding
    ) {
        // Icon and content description both come from the state's model, so they change together.
        modalRightIcon?.setImageResource(toolbarRightIcon.iconRes)
        modalRightIcon?.contentDescription =
            this@UserProfileActivity.getString(toolbarRightIcon.contentDescriptionRes)
        // A false flag paints the root with the surface color, and a true flag leaves the current
        // background untouched.
        if (!toolbarRightIcon.useDefaultBackground) {
            binding.root.setBackgroundColor(surfaceColor)
        }
    }

    /**
     * Deliberately empty, so a refresh request does nothing on this screen.
     */
    override fun onRefreshSelection() {}

    override fun handleProfileNotification(shouldShow: Boolean) {
        // Uses R.string.profile, the same resource as itemId, to mark this screen's navigation
        // entry.
        navigationViewController?.updateNotification(R.string.profile, shouldShow, true)
    }

    override fun handleCoachingPushNotification(coachingPushNotification: PushNotification, isNew: Boolean) {
        // Always shows the marker and only forwards isNew, and the notification payload is not
        // read.
        navigationViewController?.updateNotification(2131952506, true, isNew)
    }

    override fun handleDashboardPushNotification(dashboardPushNotification: PushNotification, isNew: Boolean) {
        navigationViewController?.updateNotification(2131952507, true, isNew)
    }

    override fun onHandleBackPress() {
        setResult(RESULT_OK)
        ScreenNavigator.finishWithTransition(this, Transition.Expand)
    }
    // endregion

    // region Methods
    private fun processLaunchClass(className: Class<*>) {
        // Explicit intent for the class carried by the LaunchClass event.
        val intent = Intent(this, className)
        ScreenNavigator.startWithTransition(this, intent, Transition.Push)
    }

    val binding: ActivityUserProfileBinding?
        get() = bindingHolder.binding

    /**
     * Returns the same binding it received, so onCreate can use it right after registering it with
     * the holder.
     */
    fun initBinding(
        binding: ActivityUserProfileBinding,
        lifecycleOwner: LifecycleOwner,
        className: String?
    ): ActivityUserProfileBinding {
        bindingHolder.initBinding(binding, lifecycleOwner, className)
        return binding
    }

    /**
     * Overload that also takes an onBound callback and returns whatever View the holder produces.
     */
    fun initBinding(
        binding: ActivityUserProfileBinding,
        lifecycleOwner: LifecycleOwner,
        className: String?,
        onBound: (ActivityUserProfileBinding) -> Unit
    ): View = bindingHolder.initBinding(binding, lifecycleOwner, className, onBound)

    /**
     * Leaves the handling of a missing binding to the holder's requireBinding.
     */
    fun requireBinding(block: (ActivityUserProfileBinding) -> Unit): ActivityUserProfileBinding =
        bindingHolder.requireBinding(block)
    // endregion
}
