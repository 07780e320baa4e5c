package com.dorvedor.mon.presentation.workflow.authentication.login

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.authentication.onboarding.OnboardingWelcomeActivity
import kotlinx.coroutines.launch
import viewmodel.ActivityViewModelLookup

/**
 * The sign-in host: shows the sign-in screen, and the passcode screen when the server asks for
 * the second factor; after sign-in, the onboarding steps the account has still to do, or the hub.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.login_fragment_container })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.login_fragment_container, LoginFragment()).commit()
        }
        ActivityViewModelLookup.get(this, LoginViewModel::class.java).loginEvent.observe(this) { event ->
            if (event == LoginEvent.LOGIN_OK) {
                lifecycleScope.launch {
                    startActivity(OnboardingWelcomeActivity.intentAfterSignIn(this@LoginActivity))
                    finish()
                }
            }
            if (event == LoginEvent.SEND_MFA_CHALLENGE) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.login_fragment_container, VerifyMfaPasscodeFragment())
                    .addToBackStack(null)
                    .commit()
            }
        }
    }
}
