/*
 * Shows the about-app screen. The activity inflates its layout, hides the inherited toolbar and
 * puts an AboutAppFragment into its container once, reusing the restored fragment after
 * recreation. Binding access is forwarded to a BindingHolder, so callers can read, require or
 * initialise the AboutAppBinding through the activity. The view model comes from
 * LoggedInViewModel.Factory and also serves as the base view model.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutapp

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.commit
import androidx.lifecycle.LifecycleOwner
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.LoggedInViewModel
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import databinding.AboutAppBinding

class AboutAppActivity : BaseActivity() {

    /**
     * This screen makes no server call to repeat, so the override does nothing.
     */
    override fun remakeServerCall() = Unit

    private val loggedInViewModel: LoggedInViewModel by viewModels {
        LoggedInViewModel.Factory
    }

    private var aboutAppFragment: AboutAppFragment? = null

    private val bindingHolder = BindingHolder<AboutAppBinding>()
    override fun getBaseViewModel() = loggedInViewModel

    fun requireBinding(block: (AboutAppBinding.() -> Unit)?): AboutAppBinding = bindingHolder.requireBinding(block)

    fun getBinding(): AboutAppBinding? = bindingHolder.binding

    fun initBinding(
        binding: AboutAppBinding,
        lifecycleOwner: LifecycleOwner,
        className: String?
    ): AboutAppBinding {
        bindingHolder.initBinding(binding, lifecycleOwner, className)
        return binding
    }

    /**
     * Unlike the overload above, this one passes onBound to the holder and returns the View the
     * holder produces instead of the binding.
     */
    fun initBinding(
        binding: AboutAppBinding,
        lifecycleOwner: LifecycleOwner,
        className: String?,
        onBound: (AboutAppBinding.() -> Unit)?
    ): View = bindingHolder.initBinding(binding, lifecycleOwner, className, onBound)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_app)
        toolbar?.visibility = View.GONE
        // After a recreation the fragment manager has restored the fragment into its container.
        aboutAppFragment = aboutAppFragment ?: supportFragmentManager.findFragmentById(R.id.activity_about_app_fragment) as? AboutAppFragment
        // Adding is skipped only when state is being restored and a fragment was found, so a
        // second copy never goes into the container; a fresh launch always adds a new one.
        if (savedInstanceState != null && aboutAppFragment != null) {
            return
        }
        aboutAppFragment = AboutAppFragment.newInstance()
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            add(R.id.activity_about_app_fragment, aboutAppFragment!!)
        }
    }
}
