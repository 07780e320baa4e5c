package mfa

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvedor.mon.R
import com.dorvedor.mon.common.response.RMONResponse
import com.dorvedor.mon.data.objects.GenericServerResponse
import com.dorvedor.mon.presentation.workflow.authentication.login.LoginRemoteSource
import com.dorvedor.mon.presentation.workflow.authentication.login.LoginResponseView
import com.dorvedor.mon.presentation.workflow.authentication.login.VerifyMfaPasscodeViewModel
import databinding.MfaPasscodeBinding
import requests.Request

/*
 * The passcode screen's actions and callbacks. The number some of them take picks the variant of
 * the action; each has one variant here.
 */

/** A new passcode is on its way: the typed one and its error go. */
class ClearPasscodeAction(private val variant: Int, private val fragment: Fragment) : (MfaPasscodeBinding) -> Unit {
    override fun invoke(binding: MfaPasscodeBinding) {
        binding.passcodeInput.text?.clear()
        binding.root.findViewById<View>(R.id.mfa_passcode_error).visibility = View.INVISIBLE
    }
}

class InvalidPasscodeAction(private val fragment: Fragment) : (MfaPasscodeBinding) -> Unit {
    override fun invoke(binding: MfaPasscodeBinding) {
        binding.root.findViewById<TextView>(R.id.mfa_passcode_error).apply {
            setText(R.string.mfa_invalid_passcode)
            visibility = View.VISIBLE
        }
        binding.passcodeInput.text?.clear()
    }
}

/** Done on the passcode field submits it. */
class PasscodeEditorActionListener(
    private val binding: MfaPasscodeBinding,
    private val fragment: Fragment
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        binding.submitButton.performClick()
        return true
    }
}

/** The alert's button after a refused passcode: type it again. */
class RetryCallback(private val variant: Int, private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        fragment.view?.findViewById<TextView>(R.id.mfa_passcode_input)?.apply {
            text = ""
            requestFocus()
        }
    }
}

/** Gives the answer to a resend to the view model. */
class ResendPasscodeCallback(private val viewModel: VerifyMfaPasscodeViewModel, private val variant: Int) :
    (LoginResponseView) -> Unit {
    override fun invoke(response: LoginResponseView) = viewModel.onLoginResponse(response)
}

/** Reads the server's answer to a resend as a login result. */
class ResendResponseCallback(
    private val remoteSource: LoginRemoteSource,
    private val callback: (LoginResponseView) -> Unit
) : Request.Listener<RMONResponse<GenericServerResponse>> {
    override fun onResponse(response: RMONResponse<GenericServerResponse>) =
        callback(remoteSource.toLoginResponseView(LoginResponseView.LoginRequest.RESEND_CODE, response))
}
