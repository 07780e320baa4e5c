package com.dorvedor.mon.presentation.ui.base

import Bc.NavigationViewController
import Ob.DialogHelper
import Wd.ScreenNavigator
import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import base.BaseViewModel
import errors.PatientErrorData
import resource.Resource
import wb.RemoteErrorHandler
import com.dorvedor.mon.R
import com.dorvedor.mon.common.response.RMONResponse
import com.dorvedor.mon.utils.Transition
import com.google.android.material.appbar.CollapsingToolbarLayout
import logging.Logger
import com.dorvedor.mon.presentation.ui.view.dialog.RMONDialogFragment

/**
 * Base of the app's screens: a toolbar with a right icon above the screen's own view, a container
 * for the screen's fragments and a compose layer over them.
 */
abstract class BaseActivity : AppCompatActivity() {
    var toolbar: Toolbar? = null
        private set
    var modalRightIcon: ImageView? = null
        private set
    var modalLeftIcon: ImageView? = null
        private set
    var textViewTitle: TextView? = null
        private set
    var composeView: ComposeView? = null
        private set
    var collapsibleToolbarLayout: CollapsingToolbarLayout? = null
        private set

    /** The frames a screen can sit in: the plain toolbar, or a collapsible one. */
    enum class NavigationType { NO_NAVIGATION, COLLAPSIBLE_TOOLBAR }

    /** The bottom navigation of a host that shows one; null elsewhere. */
    var navigationViewController: NavigationViewController? = null

    private var progress: RMONDialogFragment? = null

    abstract fun getBaseViewModel(): BaseViewModel<*>?

    /** Repeats the screen's server request, as a retry from an error dialog asks. */
    abstract fun remakeServerCall()

    open fun onHandleBackPress() = finish()

    /** Runs the screen's server request again, as its retry button asks. */
    fun retry() = remakeServerCall()

    open fun onModalRightIconPressed() {}

    /** The screen's name for analytics; null when the screen is not reported. */
    open fun getAnalyticsScreenName(): String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenNavigator.setBackHandler(this) { onHandleBackPress() }
    }

    override fun setContentView(layoutResID: Int) = setContentView(layoutInflater.inflate(layoutResID, null))

    override fun setContentView(view: View?) = setBaseContentView(R.layout.activity_base, view)

    fun setContentView(navigationType: NavigationType, view: View) = when (navigationType) {
        NavigationType.NO_NAVIGATION -> setContentView(view)
        NavigationType.COLLAPSIBLE_TOOLBAR -> setBaseContentView(R.layout.activity_base_collapsible, view)
    }

    private fun setBaseContentView(layoutResID: Int, view: View?) {
        super.setContentView(layoutResID)
        findViewById<ViewGroup>(R.id.base_content).addView(view, 0)
        collapsibleToolbarLayout = findViewById(R.id.base_collapsing_toolbar)
        toolbar = findViewById<Toolbar>(R.id.base_toolbar).also { setSupportActionBar(it) }
        modalRightIcon = findViewById<ImageView>(R.id.modal_right_icon).apply {
            setOnClickListener { onModalRightIconPressed() }
        }
        composeView = findViewById(R.id.base_compose_view)
        modalLeftIcon = findViewById<ImageView>(R.id.modal_left_icon)?.apply { setOnClickListener { onHandleBackPress() } }
        textViewTitle = findViewById(R.id.base_title)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        textViewTitle?.text = title
    }

    /** The toolbar shows the title in its own text view. */
    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        textViewTitle?.text = title
    }

    fun showBackArrow() {
        modalLeftIcon?.visibility = View.VISIBLE
    }

    fun hideLeftIcon() {
        modalLeftIcon?.visibility = View.GONE
    }

    /** Shows titleRes in the toolbar, with navigationIcon going back. */
    fun setupToolbar(titleRes: Int, navigationIcon: Int) {
        setTitle(titleRes)
        toolbar?.setNavigationIcon(navigationIcon)
        toolbar?.setNavigationOnClickListener { onHandleBackPress() }
    }

    /** A tap on an item of the screen's options menu. */
    open fun onOptionsMenuItemSelected(item: MenuItem) {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onOptionsMenuItemSelected(item)
        return true
    }

    fun enableEdgeToEdgeXmlBlueTheme() = enableEdgeToEdge(SystemBarStyle.dark(getColor(R.color.blue_base)))

    fun setWhiteToolbarWithTitle(titleResId: Int) = setToolbar(titleResId, R.color.white, R.color.toolbar_text_dark)

    fun setBlueToolbarWithTitle(titleResId: Int) = setToolbar(titleResId, R.color.blue_base, R.color.toolbar_text)

    private fun setToolbar(titleResId: Int, background: Int, text: Int) {
        setTitle(titleResId)
        toolbar?.setBackgroundColor(getColor(background))
        toolbar?.setTitleTextColor(getColor(text))
    }

    fun setStatusBarBlueTheme() = setStatusBar(R.color.blue_base, false)

    fun setStatusBarLightTheme() = setStatusBar(R.color.white, true)

    @Suppress("DEPRECATION")
    private fun setStatusBar(color: Int, lightIcons: Boolean) {
        window.statusBarColor = getColor(color)
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = lightIcons
    }

    /** How the screen was asked to come in; null when the intent names no transition. */
    fun getTransitionTypeFromIntent(): Transition? =
        intent.getStringExtra(EXTRA_TRANSITION_TYPE)?.let { Transition.valueOf(it) }

    fun onStartWorkflow(workflow: WorkflowModel.Workflow) = Logger.log(javaClass.simpleName, "workflow started: $workflow", null)

    /** Ends the workflow's screen once the workflow reports its event. */
    fun onFinishWorkflow(event: WorkflowModel.Event, activity: Activity) {
        Logger.log(javaClass.simpleName, "workflow finished: $event", null)
        activity.finish()
    }

    open fun showPatientErrorDialog(errorMessage: String) {
        DialogHelper.showErrorDialog(this, errorMessage, R.string.server_error, getBaseViewModel(), 0)
    }

    /** Shows the server's message of a failed response, or the generic server error. */
    fun handlePatientError(response: RMONResponse<*>) =
        showPatientErrorDialog(response.errorMessage.ifEmpty { getString(R.string.server_error) })

    fun <T : Fragment> showFragmentInBaseActivity(fragment: T) {
        supportFragmentManager.beginTransaction().replace(R.id.base_fragment_container, fragment).commit()
    }

    /** True while fragment transactions may be committed (the state is not saved yet). */
    fun isReadyToCommit(): Boolean = !isFinishing && !isDestroyed && !supportFragmentManager.isStateSaved

    /** The server's error, with a retry that repeats the screen's request. */
    fun showPatientErrorDialog(error: PatientErrorData) =
        RemoteErrorHandler.handle(this, Resource.Error(getString(R.string.error_title), error.message), getBaseViewModel())

    /** A server error with its own title and message; the generic error dialog with a retry. */
    open fun showPatientErrorDialog(patientErrorDialogData: errordialog.PatientErrorDialogData, onDismissListener: (() -> Unit)? = null) =
        RemoteErrorHandler.handle(this, Resource.Error(patientErrorDialogData.title, patientErrorDialogData.message), getBaseViewModel())

    /** Keeps the progress dialog on screen until the next one replaces it or the screen ends. */
    fun setProgress(dialog: RMONDialogFragment) {
        progress?.dismissAllowingStateLoss()
        progress = dialog
    }

    companion object {
        const val EXTRA_TRANSITION_TYPE = "com.dorvedor.mon.transition_type"
    }
}
