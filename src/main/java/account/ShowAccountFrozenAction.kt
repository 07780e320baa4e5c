package account

import alerts.DialogOptions
import alerts.NoOpAction
import binding.FragmentLoginBinding
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.authentication.login.LoginFragment
import dialogs.showAlert

/** Tells the user that the account is frozen; the number picks the variant, of which there is one. */
class ShowAccountFrozenAction(private val variant: Int, private val fragment: LoginFragment) : (FragmentLoginBinding) -> Unit {
    override fun invoke(binding: FragmentLoginBinding) {
        binding.passwordInput.text.clear()
        fragment.activity?.showAlert(
            message = fragment.getString(R.string.account_frozen_title),
            button = fragment.getString(R.string.button_ok),
            options = DialogOptions(true, true, NoOpAction),
            messageId = R.string.account_frozen_title,
            loggingName = fragment.viewModel
        )
    }
}
