package Rb

import android.content.Intent
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.data.model.AnalyticsEvent
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.workflow.authentication.login.LoginActivity
import requests.Request

/** Signs the user out on the server, then forgets the patient's equipment and returns to the sign-in screen in a task of its own. */
class LogoutRequest(private val refreshToken: String, private val initiator: AnalyticsEvent.ParamValue) :
    Request<Unit>({
        RMONApplication.getAppComponent().equipmentRepository.reset()
        val context = RMONApplication.appContext
        context.startActivity(
            Intent(context, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }) {
    override fun perform() {
        if (SignInService.currentSession?.refreshToken == refreshToken) SignInService.signOut()
    }
}
