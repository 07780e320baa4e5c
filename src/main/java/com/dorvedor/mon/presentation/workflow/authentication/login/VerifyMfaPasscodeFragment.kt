/*
 * Shows the MFA passcode step of sign-in: the user can go back, resend the passcode, or submit it,
 * and the outcome of each request comes back as an alert or a change to the form. onAttach fetches
 * the view model from the host activity and observes its login responses. onCreateView then builds
 * the binding, whose subtitle reads that view model, and wires every listener. onClick reads the
 * binding to submit or to start a resend. The viewModel field and bindingHolder are the only state
 * the callbacks share, and both must be set before any click can act.
 */
package com.dorvedor.mon.presentation.workflow.authentication.login

import databinding.MfaPasscodeBinding

import viewmodel.ActivityViewModelLookup

import mfa.ClearPasscodeAction
import mfa.InvalidPasscodeAction
import mfa.PasscodeEditorActionListener
import mfa.ResendPasscodeCallback
import mfa.ResendResponseCallback
import mfa.RetryCallback

import dialogs.showAlert

import logging.Logger

import actions.BackToSignInCallback

import alerts.DialogOptions
import alerts.NoOpAction

import requests.ResendPasscodeRequest

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.dorvedor.mon.R
import com.dorvedor.mon.adapter.tools.ClearableEditText
import com.dorvedor.mon.data.controller.AnalyticsScreenName
import com.dorvedor.mon.presentation.ui.base.BindingHolder

import java.util.Locale

class VerifyMfaPasscodeFragment : Fragment(), View.OnClickListener {
    /**
     * Set only in onAttach, and only while an activity is attached, so every later use goes
     * through a null-safe call.
     */
    private var viewModel: VerifyMfaPasscodeViewModel? = null
    /**
     * Gets the binding built in onCreateView, and requireBinding later reads it back from here.
     */
    private val bindingHolder = BindingHolder<MfaPasscodeBinding>()

    /**
     * Passes the block to bindingHolder, which runs it with the binding as receiver and returns
     * that binding. The observer and onClick pass both reusable actions such as
     * ClearPasscodeAction and plain lambdas.
     */
    fun requireBinding(block: MfaPasscodeBinding.() -> Unit): MfaPasscodeBinding =
        bindingHolder.requireBinding(block)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The lookup is keyed by the host activity and the view model class, so nothing is looked
        // up or observed when no activity is attached.
        activity?.let {
            val model = ActivityViewModelLookup.get(it, VerifyMfaPasscodeViewModel::class.java)
            viewModel = model
            // Uses the fragment as lifecycle owner. If loginResponse is null the safe call skips
            // observing, and no result will ever reach this screen.
            model.loginResponse?.observe(
                this
            ) { res ->
                when (res.result) {
                    // A wrong passcode is handled entirely by InvalidPasscodeAction, which
                    // receives the fragment and runs against the binding.
                    LoginResponseView.LoginResult.INVALID_PASSCODE -> requireBinding(InvalidPasscodeAction(this))

                    // The success text is formatted in the default locale with the view model's
                    // destination, and the dialog's action is NoOpAction, so dismissing it changes
                    // nothing.
                    LoginResponseView.LoginResult.RESEND_PASSCODE_SUCCESS -> activity?.let { act ->
                        val message = String.format(
                            Locale.getDefault(),
                            getString(R.string.mfa_resend_passcode_success_message),
                            viewModel?.destination
                        )
                        val button = getString(R.string.button_ok)
                        act.showAlert(
                            message = message,
                            button = button,
                            options = DialogOptions(true, true, NoOpAction),
                            messageId = R.string.mfa_resend_passcode_success_message,
                            loggingName = viewModel
                        )
                    }

                    // Built the same way as the success alert but from the too-many-attempts
                    // string, so it also names the destination.
                    LoginResponseView.LoginResult.RESEND_PASSCODE_TOO_MANY_ATTEMPT -> activity?.let { act ->
                        val message = String.format(
                            Locale.getDefault(),
                            getString(R.string.mfa_resend_too_many_attampts_message),
                            viewModel?.destination
                        )
                        val button = getString(R.string.button_ok)
                        act.showAlert(
                            message = message,
                            button = button,
                            options = DialogOptions(true, true, NoOpAction),
                            messageId = R.string.mfa_resend_too_many_attampts_message,
                            loggingName = viewModel
                        )
                    }

                    // Only this alert and the frozen-account one add a neutral-click callback;
                    // here it is RetryCallback built with 0 and the fragment.
                    LoginResponseView.LoginResult.LOGIN_UNAUTHORIZED -> activity?.let { act ->
                        val title = getString(R.string.app_username_password_incorrect)
                        val button = getString(R.string.button_ok)
                        act.showAlert(
                            message = title,
                            button = button,
                            options = DialogOptions(true, true, NoOpAction),
                            onNeutralClick = RetryCallback(0, this),
                            messageId = R.string.app_username_password_incorrect,
                            loggingName = viewModel
                        )
                    }

                    // The neutral click goes to BackToSignInCallback built with 1 and the
                    // fragment, instead of retrying.
                    LoginResponseView.LoginResult.ACCOUNT_FROZEN_ERROR -> activity?.let { act ->
                        val title = getString(R.string.account_frozen_title)
                        val button = getString(R.string.button_ok)
                        act.showAlert(
                            message = title,
                            button = button,
                            options = DialogOptions(true, true, NoOpAction),
                            onNeutralClick = BackToSignInCallback(1, this),
                            messageId = R.string.account_frozen_title,
                            loggingName = viewModel
                        )
                    }

                    else -> Logger.log("com.dorvedor.mon.model", "Login response received: ${res.result}", null)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent and not attached; the fragment machinery attaches the returned
        // root later.
        val view = inflater.inflate(2131558593, null, false)
        // Tracks the id of the next required view so a missing one can be reported
        var missingId = R.id.backButton
        // The lookups are nested in a fixed order, and missingId is moved forward just before each
        // one. If the back button and message text are found but the title text is not, missingId
        // still holds 2131362999 when control falls out, and the exception names that resource.
        val backButton = ViewBindings.findChildViewById(view, R.id.backButton) as ImageView?
        if (backButton != null) {
            missingId = 2131362998
            val messageText = ViewBindings.findChildViewById(view, 2131362998) as TextView?
            if (messageText != null) {
                missingId = 2131362999
                val titleText = ViewBindings.findChildViewById(view, 2131362999) as TextView?
                if (titleText != null) {
                    missingId = 2131363000
                    // Some lookups only check that a view exists: this container and the later
                    // TextView, ScrollView and container are never passed to the binding.
                    if ((ViewBindings.findChildViewById(view, 2131363000) as LinearLayout?) != null) {
                        missingId = R.id.resendText
                        val resendText = ViewBindings.findChildViewById(view, R.id.resendText) as TextView?
                        if (resendText != null) {
                            missingId = 2131363002
                            val passcodeInput = ViewBindings.findChildViewById(view, 2131363002) as ClearableEditText?
                            if (passcodeInput != null) {
                                missingId = 2131363003
                                if ((ViewBindings.findChildViewById(view, 2131363003) as TextView?) != null) {
                                    missingId = R.id.submitButton
                                    val submitButton = ViewBindings.findChildViewById(view, R.id.submitButton) as Button?
                                    if (submitButton != null) {
                                        missingId = 2131363078
                                        val checkBox = ViewBindings.findChildViewById(view, 2131363078) as CheckBox?
                                        if (checkBox != null) {
                                            missingId = 2131363079
                                            if ((ViewBindings.findChildViewById(view, 2131363079) as ScrollView?) != null) {
                                                missingId = 2131363130
                                                if ((ViewBindings.findChildViewById(view, 2131363130) as LinearLayout?) != null) {
                                                    // The root must be a ConstraintLayout for this cast.
                                                    // The constructor gets the root and the seven views
                                                    // kept above, in this order.
                                                    val binding = MfaPasscodeBinding(
                                                        view as ConstraintLayout, backButton, messageText, titleText,
                                                        resendText, passcodeInput, submitButton, checkBox
                                                    )
                                                    val tag = VerifyMfaPasscodeFragment::class.simpleName
                                                    // The tag is the class's simple name. The block
                                                    // receives the new binding as receiver, which is why
                                                    // this@initBinding below refers to it.
                                                    return bindingHolder.initBinding(binding, this, tag) {
                                                        // All three views send clicks to this fragment's
                                                        // onClick, which tells them apart by id.
                                                        val clickableViews = arrayOf<View>(backButton, submitButton, resendText)
                                                        for (clickable in clickableViews) {
                                                            clickable.setOnClickListener(this@VerifyMfaPasscodeFragment)
                                                        }
                                                        // The submit button starts dimmed at 0.3 alpha.
                                                        // Nothing else in this class changes its alpha.
                                                        submitButton.alpha = 0.3f
                                                        // The subtitle names the destination from the view
                                                        // model set in onAttach, which the fragment
                                                        // lifecycle runs before onCreateView.
                                                        val message = String.format(
                                                            Locale.getDefault(),
                                                            getString(R.string.mfa_passcode_subtitle),
                                                            viewModel?.destination
                                                        )
                                                        messageText.text = message
                                                        with(passcodeInput) {
                                                            // Both listeners receive this fragment, and the
                                                            // editor-action listener also receives the binding,
                                                            // so the keyboard action can act on both.
                                                            addTextChangedListener(PasscodeTextWatcher(this@VerifyMfaPasscodeFragment))
                                                            setOnEditorActionListener(
                                                                PasscodeEditorActionListener(
                                                                    this@initBinding,
                                                                    this@VerifyMfaPasscodeFragment
                                                                )
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns missingId into a
        // readable name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            // Logs the screen name again on every resume, using the screen info keyed by activity,
            // but only while an activity is attached.
            viewModel?.logScreenName(this, AnalyticsScreenName.screenInfoByActivity)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Back is delegated to the activity's dispatcher, so any back callbacks registered
            // there decide what happens.
            R.id.backButton -> activity?.onBackPressedDispatcher?.onBackPressed()

            R.id.resendText -> {
                // The typed passcode is cleared before the resend starts, so an old code cannot be
                // submitted with the new one.
                requireBinding(ClearPasscodeAction(0, this))
                viewModel?.let { model ->
                    model.loginEvent.setValue(LoginEvent.RESEND_MFA_PASSCODE)
                    // The event is set and pendingResult cleared even when no request is queued
                    // below.
                    model.pendingResult = null
                    val repository = model.repository
                    // The callback is built before the token check, but it is used only when a
                    // request is actually sent.
                    val callback = ResendPasscodeCallback(model, 0)
                    val mfaToken = repository.mfaToken
                    val username = repository.username
                    // The passcode is only resent while a pending MFA login is known
                    if (mfaToken != null && username != null) {
                        val remoteSource = repository.remoteSource
                        val serviceContext = remoteSource.serviceContext
                        val requestManager = serviceContext.requestManager()
                        val request = ResendPasscodeRequest(
                            mfaToken,
                            username,
                            serviceContext,
                            ResendResponseCallback(remoteSource, callback)
                        )
                        // The request is only queued here; its answer reaches
                        // ResendPasscodeCallback through ResendResponseCallback and the remote
                        // source.
                        requestManager.queue.add(request)
                    }
                }
            }

            R.id.submitButton -> requireBinding {
                // Sends the typed passcode as a string with the checkbox state; an empty field is
                // passed on as an empty string.
                viewModel?.login(passcodeInput.text.toString(), checkBox.isChecked)
            }
        }
    }
}
