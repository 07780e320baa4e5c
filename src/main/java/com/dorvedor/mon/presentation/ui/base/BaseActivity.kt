package com.dorvedor.mon.presentation.ui.base

import Bc.NavigationViewController
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
    var composeView: ComposeView? = null
        private set

    /** The bottom navigation of a host that shows one; null elsewhere. */
    var navigationViewController: NavigationViewController? = null

    private var progress: RMONDialogFragment? = null

    abstract fun getBaseViewModel(): BaseViewModel<*>?

    /** Repeats the screen's server request, as a retry from an error dialog asks. */
    abstract fun remakeServerCall()

    open fun onHandleBackPress() = finish()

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

    fun showFragmentInBaseActivity(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.base_fragment_container, fragment).commit()
    }

    /** Keeps the progress dialog on screen until the next one replaces it or the screen ends. */
    fun setProgress(dialog: RMONDialogFragment) {
        progress?.dismissAllowingStateLoss()
        progress = dialog
    }
}
