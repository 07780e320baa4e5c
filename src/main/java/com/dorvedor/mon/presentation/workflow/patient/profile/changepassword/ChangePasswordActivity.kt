/*
 * Checks locally that the new password matches its confirmation, then calls changePassword on the
 * IO dispatcher. Only a true answer sets RESULT_OK and closes the screen. Any other answer leaves
 * the screen open with the server's message. remakeServerCall reruns submit, including the match
 * check, using the current field contents.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.changepassword

import Wd.ScreenNavigator
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.dorvedor.backend.changePassword
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.LoggedInViewModel
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.utils.Transition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Changes the account's password on the server; RESULT_OK once it is changed. */
class ChangePasswordActivity : BaseActivity() {
    private val viewModel: LoggedInViewModel by viewModels { LoggedInViewModel.Factory }

    override fun getBaseViewModel() = viewModel

    override fun remakeServerCall() = submit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        title = getString(R.string.change_password_title)
        ScreenNavigator.setBackHandler(this) { onHandleBackPress() }
        findViewById<Button>(R.id.change_password_button).setOnClickListener { submit() }
    }

    private fun submit() {
        val current = findViewById<EditText>(R.id.change_password_current).text.toString()
        val new = findViewById<EditText>(R.id.change_password_new).text.toString()
        val message = findViewById<TextView>(R.id.change_password_message)
        // A mismatch stops before any network call and leaves the button enabled.
        if (new != findViewById<EditText>(R.id.change_password_confirm).text.toString()) {
            message.setText(R.string.change_password_mismatch)
            return
        }
        // Disabled only once the local check passes, to block duplicate submissions.
        val button = findViewById<Button>(R.id.change_password_button).apply { isEnabled = false }
        lifecycleScope.launch {
            val answer = withContext(Dispatchers.IO) { RMONApplication.getAppComponent().appSyncClient().changePassword(current, new) }
            // Enabled again in both outcomes. On success the activity is finishing anyway.
            button.isEnabled = true
            // Only an exact true counts as success; false and null both take the error branch.
            if (answer.data == true) {
                setResult(RESULT_OK)
                ScreenNavigator.finishWithTransition(this@ChangePasswordActivity, Transition.Push)
            } else {
                message.text = answer.message
            }
        }
    }

    override fun onHandleBackPress() = ScreenNavigator.finishWithTransition(this, Transition.Push)
}
