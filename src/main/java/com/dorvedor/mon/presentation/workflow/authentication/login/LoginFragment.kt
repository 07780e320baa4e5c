/*
 * Runs the login screen. In onAttach the fragment takes a LoginViewModel from the host activity
 * and observes its LiveData, which enable the button, toggle progress, react to frozen or
 * unauthorized results and load the avatar. onCreateView finds each required child view, builds
 * FragmentLoginBinding and registers the fragment as click, focus and editor listener. User input
 * returns through onClick, onFocusChange and onEditorAction, which either post a LoginEvent to the
 * view model or run action objects on the binding through requireBinding. onAttach must run first
 * so the view model and last user are ready when the view is built.
 */
package com.dorvedor.mon.presentation.workflow.authentication.login

import account.ShowAccountFrozenAction

import binding.FragmentLoginBinding

import loginactions.EmailEditorActionListener
import loginactions.ProgressVisibilityAction
import loginactions.ShowUnauthorizedAction
import loginactions.SubmitLoginAction
import loginactions.ValidateEmailAction
import loginactions.ValidatePasswordAction

import viewmodel.ActivityViewModelLookup

import viewutils.ViewUtils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import com.google.android.material.textfield.TextInputLayout
import com.dorvedor.mon.adapter.tools.ClearableEditText
import com.dorvedor.mon.data.model.AnalyticsEvent
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.ui.base.contextOrNull
import com.squareup.picasso.Picasso

class LoginFragment : Fragment(), View.OnClickListener,
    View.OnFocusChangeListener,
    TextView.OnEditorActionListener {

    /**
     * Owns the binding built in onCreateView, so binding and requireBinding both read from this
     * holder.
     */
    val bindingHolder = BindingHolder<FragmentLoginBinding>()
    /**
     * Null until onCreateView has handed a binding to the holder, so every caller uses safe calls.
     */
    val binding: FragmentLoginBinding?
        get() = bindingHolder.binding
    /**
     * Runs block with the binding as receiver; the action classes passed here, such as
     * SubmitLoginAction, are therefore functions with a FragmentLoginBinding receiver.
     */
    fun requireBinding(block: FragmentLoginBinding.() -> Unit): FragmentLoginBinding =
        bindingHolder.requireBinding(block)

    /**
     * Stays null when onAttach finds no activity, and every handler below then does nothing with
     * it.
     */
    var viewModel: LoginViewModel? = null

    @SuppressLint("SetTextI18n")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With no activity, no observers are registered and the email is not prefilled.
        activity?.let { activity ->
            viewModel = ActivityViewModelLookup.get(activity, LoginViewModel::class.java)

            // A null value is ignored; true gives full opacity and false gives 0.3, the same
            // dimmed value onCreateView sets at start.
            viewModel?.loginButtonEnabled?.observe(this) { loginButtonEnabled ->
                if (loginButtonEnabled != null) {
                    binding?.loginButton?.alpha = if (loginButtonEnabled) 1f else 0.3f
                }
            }

            // Null and false both map to INVISIBLE, so the progress view keeps its layout space
            // while hidden.
            viewModel?.progressVisible?.observe(this) { progressVisible ->
                requireBinding(
                    ProgressVisibilityAction(if (progressVisible == true) View.VISIBLE else View.INVISIBLE)
                )
            }

            // Only the frozen and unauthorized results are handled here; a null result or any
            // other value is ignored.
            viewModel?.loginResponse?.observe(this) { loginResponseView ->
                loginResponseView.result?.let { result ->
                    when (result) {
                        LoginResponseView.LoginResult.ACCOUNT_FROZEN_ERROR ->
                            requireBinding(ShowAccountFrozenAction(1, this@LoginFragment))
                        LoginResponseView.LoginResult.LOGIN_UNAUTHORIZED ->
                            requireBinding(ShowUnauthorizedAction(this@LoginFragment))
                        else -> { }
                    }
                }
            }

            // The avatar loads only for a non-blank URL while the fragment has an activity and a
            // binding; fit() scales the image to the view bounds, and the same resource serves as
            // placeholder and error image.
            viewModel?.avatarUrl?.observe(this) { avatarUrl ->
                if (!avatarUrl.isNullOrBlank() &&
                        this.activity != null &&
                        binding != null
                ) {
                    Picasso.get()
                        .load(avatarUrl)
                        .fit()
                        .error(2131231187)
                        .placeholder(2131231187)
                        .into(binding!!.avatarImage)
                }
            }

            // The last user is cached on the view model, so preferences are read only while the
            // cached value is empty; a missing key falls back to the empty default.
            val lastLoggedInEmail =
                viewModel?.let { vm ->
                    if (vm.lastLoggedInUser.isEmpty()) {
                        vm.lastLoggedInUser = vm.getRepository().getAppPreferencesData().getString(
                            "com.dorvedor.mon.data.controller.last_logged_in_user",
                            ""
                        ).orEmpty()
                    }
                    vm.lastLoggedInUser
                }

            // onCreateView runs after onAttach, so binding is usually still null here;
            // onCreateView fills the field again from the lastLoggedInUser value cached here.
            binding?.emailInput?.setText(lastLoggedInEmail.orEmpty())
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558550, null, false)
        // Holds the id being looked up, so after a failed lookup it names the missing view in the
        // exception.
        var id = 2131362189
        // Binds the inflated layout; stops at the first required view that is missing.
        run bind@{
            val avatarImage = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = 2131362191
            val countrySelection = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = 2131362192
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131362402
            val fingerprintButton = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = 2131362501
            val supportButton = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = 2131362558
            ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: return@bind
            id = 2131362559
            ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: return@bind
            id = 2131362703
            val backButton = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = 2131362704
            val loginButton = ViewBindings.findChildViewById<Button>(view, id) ?: return@bind
            id = 2131362705
            val headerText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131362706
            val emailError = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131362707
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = 2131362708
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            // Some lookups above only check that the view exists; those views are not passed to
            // the binding.
            val root = view as RelativeLayout
            id = 2131362710
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = 2131362711
            val emailInput = ViewBindings.findChildViewById<ClearableEditText>(view, id) ?: return@bind
            id = 2131362712
            val passwordInput = ViewBindings.findChildViewById<EditText>(view, id) ?: return@bind
            id = 2131362713
            val forgotPassword = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131362714
            val passwordError = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131362715
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind

            val viewBinding = FragmentLoginBinding(
                root, avatarImage, countrySelection, fingerprintButton, supportButton, backButton,
                loginButton, headerText, emailError, emailInput, passwordInput, forgotPassword, passwordError
            )
            // On success onCreateView returns here, so the throw below is reached only when a
            // lookup returned null.
            return bindingHolder.initBinding(viewBinding, this, LoginFragment::class.simpleName) {
                // Lets the getColor calls below resolve through the application context.
                with(RMONApplication.appContext) {
                    // Inside run, this is the login button, so the array includes it and the
                    // enable and alpha settings apply to it.
                    loginButton.run {
                        arrayOf(
                            this,
                            backButton,
                            countrySelection,
                            supportButton,
                            fingerprintButton,
                            forgotPassword
                        ).forEach { view -> view.setOnClickListener(this@LoginFragment) }

                        // Default disabled Login button.
                        isEnabled = false
                        alpha = 0.3f
                    }
                    // The back button is tinted only when contextOrNull yields a context;
                    // otherwise it keeps its default look.
                    this@LoginFragment.contextOrNull()?.let { context ->
                        backButton.setColorFilter(context.getColor(2131099931))
                    }
                    forgotPassword.setText(2131952755)

                    // mutate() gives this drawable its own state, so the colour filter does not
                    // spread to other views sharing the same background.
                    val loginEmailUnselectedTint = getColor(2131099887);
                    emailInput.apply {
                        if (background != null) {
                            background.mutate()
                                .setColorFilter(
                                    PorterDuffColorFilter(loginEmailUnselectedTint, PorterDuff.Mode.SRC_ATOP)
                                )
                        }
                    }
                    val passwordUnselectedTint = getColor(2131099887);
                    passwordInput.apply {
                        if (background != null) {
                            background.mutate()
                                .setColorFilter(
                                    PorterDuffColorFilter(passwordUnselectedTint, PorterDuff.Mode.SRC_ATOP)
                                )
                        }
                    }
                    // Both fields use onFocusChange for tinting and validation; the email field
                    // gets its own editor listener, so onEditorAction here serves the password
                    // views.
                    emailInput.onFocusChangeListener = this@LoginFragment
                    passwordInput.onFocusChangeListener = this@LoginFragment
                    passwordError.setOnEditorActionListener(this@LoginFragment)
                    passwordInput.setOnEditorActionListener(this@LoginFragment)
                    emailInput.setOnEditorActionListener(EmailEditorActionListener(this@initBinding))

                    // Reads the value onAttach loaded from preferences, which is why onAttach has
                    // to run first.
                    val lastLoggedInEmail =
                        viewModel?.lastLoggedInUser

                    binding?.emailInput?.setText(
                        lastLoggedInEmail.orEmpty()
                    )

                    // The text watchers are added after the prefill, so setting the saved email
                    // does not trigger them.
                    emailInput.addTextChangedListener(EmailTextWatcher(this@LoginFragment))

                    passwordInput.addTextChangedListener(PasswordTextWatcher(this@LoginFragment))
                }
            }
        }
        // id is the last id looked up, which is the one whose view was not found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onClick(v: View) {
        // Each branch matches an id looked up in onCreateView, and every view registered with this
        // listener has a branch.
        when (v.id) {
            2131362191 -> {
                // show country selection page
                viewModel?.loginEvent?.value = LoginEvent.CLICK_COUNTRY_SELECTION
            }
            2131362402 -> {
                // Without a view model no fingerprint event is posted.
                val vm = viewModel ?: return
                val fingerprintId = vm.getFingerprintAuthId()
                // Convenience shorthand.
                fun storedFingerprint() =
                    vm.getRepository().getAppPreferencesData().findFingerprint(fingerprintId)

                // Sets resetFlag to false and saves it again; nothing happens when no fingerprint
                // is stored for the id.
                fun clearKeyInvalidatedShowError() =
                    storedFingerprint()?.let { loginData ->
                        loginData.resetFlag = false
                        vm.getRepository().getAppPreferencesData().saveFingerprint(loginData)
                    }

                // A set resetFlag is cleared and reported once: the first tap posts
                // FINGERPRINT_INVALIDATED and saves the flag as false, and the next tap asks the
                // repository for the event. A missing record counts as not reset.
                val output =
                    if (storedFingerprint()?.resetFlag == true) {
                        clearKeyInvalidatedShowError()
                        LoginEvent.FINGERPRINT_INVALIDATED
                    } else {
                        vm.getRepository().getFingerprintLoginEvent(fingerprintId)
                    }
                vm.loginEvent.value = output
            }
            2131362501 -> {
                viewModel?.loginEvent?.value = LoginEvent.CLICK_SUPPORT
            }
            // Passes the tap to the activity's back dispatcher, so registered back callbacks still
            // run.
            2131362703 -> activity?.onBackPressedDispatcher?.onBackPressed()
            2131362704 -> {
                requireBinding(SubmitLoginAction(0, this))
            }
            // The analytics event is logged before the navigation event is posted.
            2131362713 -> {
                viewModel?.let {
                    it.logEvent(AnalyticsEvent.FORGET_PASSWORD)
                    it.loginEvent.value = LoginEvent.CLICK_FORGOT_PASSWORD
                }
            }
            else -> return
        }
    }

    /**
     * Gaining focus hides the field's error and tints its background with the same colour resource
     * used at creation; losing focus runs that field's validation action.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        requireBinding {
            when (v.id) {
                2131362712 -> if (hasFocus) {
                    passwordError.visibility = View.INVISIBLE

                    val selectedTint = RMONApplication.appContext.getColor(2131099887)
                    passwordInput.apply {
                        if (background != null) {
                            background.mutate()
                                .setColorFilter(
                                    PorterDuffColorFilter(selectedTint, PorterDuff.Mode.SRC_ATOP)
                                )
                        }
                    }
                } else {
                    requireBinding(ValidatePasswordAction(this@LoginFragment))
                }
                2131362711 -> if (hasFocus) {
                    emailError.visibility = View.INVISIBLE

                    val selectedTint = RMONApplication.appContext.getColor(2131099887)
                    emailInput.apply {
                        if (background != null) {
                            background.mutate()
                                .setColorFilter(
                                    PorterDuffColorFilter(selectedTint, PorterDuff.Mode.SRC_ATOP)
                                )
                        }
                    }
                } else {
                    requireBinding(ValidateEmailAction(this@LoginFragment))
                }
            }
        }
    }

    /**
     * GO submits only while the login button is enabled and otherwise runs password validation;
     * both cases and NEXT consume the action, and any other action returns false so the default
     * handling runs.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_GO -> {
                binding?.run {
                    if (loginButton.isEnabled) {
                        requireBinding(SubmitLoginAction(0, this@LoginFragment))
                        return true
                    }
                }
                requireBinding(ValidatePasswordAction(this@LoginFragment))
                return true
            }
            EditorInfo.IME_ACTION_NEXT -> {
                // Moves focus from the email to the password field.
                binding?.passwordInput?.requestFocus()
                return true
            }
            else -> return false
        }
    }

    companion object {
        @JvmStatic
        fun setTextFromResource(fragment: LoginFragment, view: TextView, @StringRes id: Int) {
            view.apply {
                ViewUtils.setVisible(this, true)
                text = fragment.resources.getString(id)
            }
        }
    }
}
