/*
 * Text watchers for the sign-in and passcode fields, and only afterTextChanged does any work. The
 * sign-in watchers ask the fragment's view model whether the email and password allow sign-in and
 * enable the button to match. The passcode watcher changes only the submit button's opacity.
 */
package com.dorvedor.mon.presentation.workflow.authentication.login

import android.text.Editable
import android.text.TextWatcher

/** Re-checks whether sign-in may be submitted after each change of a field. */
abstract class LoginFieldWatcher(private val fragment: LoginFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // Nothing happens while the fragment has no binding, and a missing view model disables the
        // button.
        val binding = fragment.binding ?: return
        val enabled = fragment.viewModel?.updateLoginButton(
            binding.emailInput.text.toString(),
            binding.passwordInput.text.toString()
        ) ?: false
        binding.loginButton.isEnabled = enabled
    }
}

class EmailTextWatcher(fragment: LoginFragment) : LoginFieldWatcher(fragment)

class PasswordTextWatcher(fragment: LoginFragment) : LoginFieldWatcher(fragment)

/** A full passcode lights the submit button up. */
class PasscodeTextWatcher(private val fragment: VerifyMfaPasscodeFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // Example: five characters give 0.3 and six give full opacity. Only the alpha is set here.
        fragment.requireBinding { submitButton.alpha = if (s?.length == PASSCODE_LENGTH) 1f else 0.3f }
    }

    private companion object {
        const val PASSCODE_LENGTH = 6
    }
}
