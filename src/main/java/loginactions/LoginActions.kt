package loginactions

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ProgressBar
import android.widget.TextView
import binding.FragmentLoginBinding
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.authentication.login.LoginFragment

/*
 * The sign-in screen's actions on its views, each run through LoginFragment.requireBinding.
 * The number some of them take picks the variant of the action; each has one variant here.
 */

class ProgressVisibilityAction(private val visibility: Int) : (FragmentLoginBinding) -> Unit {
    override fun invoke(binding: FragmentLoginBinding) {
        binding.root.findViewById<ProgressBar>(R.id.login_progress).visibility = visibility
    }
}

/** Sends the typed email and password. */
class SubmitLoginAction(private val variant: Int, private val fragment: LoginFragment) : (FragmentLoginBinding) -> Unit {
    override fun invoke(binding: FragmentLoginBinding) {
        binding.emailError.visibility = View.INVISIBLE
        binding.passwordError.visibility = View.INVISIBLE
        fragment.viewModel?.login(binding.emailInput.text.toString(), binding.passwordInput.text.toString())
    }
}

/** Shows why the email cannot be used: it is empty or not an email address. */
class ValidateEmailAction(private val fragment: LoginFragment) : (FragmentLoginBinding) -> Unit {
    override fun invoke(binding: FragmentLoginBinding) {
        val email = binding.emailInput.text.toString()
        when {
            email.isBlank() -> LoginFragment.setTextFromResource(fragment, binding.emailError, R.string.login_email_required)
            fragment.viewModel?.isValidEmail(email) == false ->
                LoginFragment.setTextFromResource(fragment, binding.emailError, R.string.login_email_invalid)
            else -> binding.emailError.visibility = View.INVISIBLE
        }
    }
}

class ValidatePasswordAction(private val fragment: LoginFragment) : (FragmentLoginBinding) -> Unit {
    override fun invoke(binding: FragmentLoginBinding) {
        if (binding.passwordInput.text.isNullOrEmpty()) {
            LoginFragment.setTextFromResource(fragment, binding.passwordError, R.string.login_password_required)
        } else {
            binding.passwordError.visibility = View.INVISIBLE
        }
    }
}

/** The server refused the email and password. */
class ShowUnauthorizedAction(private val fragment: LoginFragment) : (FragmentLoginBinding) -> Unit {
    override fun invoke(binding: FragmentLoginBinding) {
        LoginFragment.setTextFromResource(fragment, binding.passwordError, R.string.app_username_password_incorrect)
        binding.passwordInput.text.clear()
    }
}

/** Next on the email field goes to the password field. */
class EmailEditorActionListener(private val binding: FragmentLoginBinding) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_NEXT) return false
        binding.passwordInput.requestFocus()
        return true
    }
}
