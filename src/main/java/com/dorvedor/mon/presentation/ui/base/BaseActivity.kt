package com.dorvedor.mon.presentation.ui.base

import Bc.NavigationViewController
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import base.BaseViewModel
import com.dorvedor.mon.R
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

    override fun setContentView(layoutResID: Int) = setContentView(layoutInflater.inflate(layoutResID, null))

    override fun setContentView(view: View?) {
        super.setContentView(R.layout.activity_base)
        findViewById<ViewGroup>(R.id.base_content).addView(view, 0)
        toolbar = findViewById<Toolbar>(R.id.base_toolbar).also { setSupportActionBar(it) }
        modalRightIcon = findViewById<ImageView>(R.id.modal_right_icon).apply {
            setOnClickListener { onModalRightIconPressed() }
        }
        composeView = findViewById(R.id.base_compose_view)
        modalLeftIcon = findViewById<ImageView>(R.id.modal_left_icon).apply { setOnClickListener { onHandleBackPress() } }
        textViewTitle = findViewById(R.id.base_title)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        textViewTitle?.text = title
    }

    /** The toolbar shows the title in its own text view. */
    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        textViewTitle?.text = title
    }

    /** A screen without the bottom navigation sets its view as any other screen does. */
    fun setContentView(navigationType: NavigationType, view: View) = setContentView(view)

    fun showBackArrow() {
        modalLeftIcon?.visibility = View.VISIBLE
    }

    fun hideLeftIcon() {
        modalLeftIcon?.visibility = View.GONE
    }

    fun enableEdgeToEdgeXmlBlueTheme() = enableEdgeToEdge(SystemBarStyle.dark(getColor(R.color.blue_base)))

    fun showFragmentInBaseActivity(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.base_fragment_container, fragment).commit()
    }

    enum class NavigationType { NO_NAVIGATION }

    /** Keeps the progress dialog on screen until the next one replaces it or the screen ends. */
    fun setProgress(dialog: RMONDialogFragment) {
        progress?.dismissAllowingStateLoss()
        progress = dialog
    }
}
