/*
 * Reads the new address and password from the layout and calls requestEmailChange on the IO
 * dispatcher. The outcome is shown in the message view. The button is disabled while the request
 * runs. remakeServerCall repeats submit with whatever the fields hold at that moment.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.changeemail

import Wd.ScreenNavigator
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.dorvedor.backend.requestEmailChange
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.LoggedInViewModel
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.utils.Transition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Requests the change of the account's e-mail address: the server sends a link to the new
 * address, and the address changes once the link is followed.
 */
class ChangeEmailActivity : BaseActivity() {
    private val viewModel: LoggedInViewModel by viewModels { LoggedInViewModel.Factory }

    override fun getBaseViewModel() = viewModel

    override fun remakeServerCall() = submit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_email)
        title = getString(R.string.change_email_title)
        ScreenNavigator.setBackHandler(this) { onHandleBackPress() }
        findViewById<Button>(R.id.change_email_button).setOnClickListener { submit() }
    }

    private fun submit() {
        val email = findViewById<EditText>(R.id.change_email_new).text.toString()
        val password = findViewById<EditText>(R.id.change_email_password).text.toString()
        val message = findViewById<TextView>(R.id.change_email_message)
        // Disabled before the request so a second tap cannot send a duplicate while the first is
        // in flight.
        val button = findViewById<Button>(R.id.change_email_button).apply { isEnabled = false }
        // lifecycleScope cancels the coroutine if the activity is destroyed, so no result is shown
        // afterwards.
        lifecycleScope.launch {
            val answer = withContext(Dispatchers.IO) { RMONApplication.getAppComponent().appSyncClient().requestEmailChange(email, password) }
            // The button stays disabled after a success so the request is not sent again, and is
            // enabled again after a failure so the patient can retry.
            button.isEnabled = answer.data == null
            // On success the returned data is formatted into the confirmation string. Otherwise
            // the server's message is shown.
            message.text = answer.data?.let { getString(R.string.change_email_link_sent, it) } ?: answer.message
        }
    }

    override fun onHandleBackPress() = ScreenNavigator.finishWithTransition(this, Transition.Push)
}
