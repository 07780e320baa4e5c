/*
 * Runs each sign-in call as a request queued on the service context's request manager and hands
 * the mapped result to a callback. signIn and verifyPasscode differ only in the call they wrap and
 * the request kind they tag the result with. send builds the request: its perform runs the call
 * and converts the result through the service context, and its listener maps that response with
 * toLoginResponseView.
 */
package com.dorvedor.mon.presentation.workflow.authentication.login

import com.dorvedor.backend.SignInResult
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.common.response.RMONResponse
import com.dorvedor.mon.data.objects.GenericServerResponse
import requests.Request
import requests.ServiceContext

/**
 * Sends the sign-in requests and turns the server's answers into login results.
 */
class LoginRemoteSource {
    val serviceContext = ServiceContext

    fun signIn(email: String, password: String, deviceId: String, onResult: (LoginResponseView) -> Unit) =
        send(LoginResponseView.LoginRequest.SIGN_IN, onResult) { SignInService.signIn(email, password, deviceId) }

    fun verifyPasscode(
        mfaToken: String,
        passcode: String,
        rememberDevice: Boolean,
        deviceId: String,
        onResult: (LoginResponseView) -> Unit
    ) = send(LoginResponseView.LoginRequest.MFA_CODE, onResult) {
        SignInService.verifyPasscode(mfaToken, passcode, rememberDevice, deviceId)
    }

    private fun send(
        kind: LoginResponseView.LoginRequest,
        onResult: (LoginResponseView) -> Unit,
        call: () -> SignInResult
    ) {
        val listener = Request.Listener<RMONResponse<GenericServerResponse>> { onResult(toLoginResponseView(kind, it)) }
        serviceContext.requestManager().queue.add(object : Request<RMONResponse<GenericServerResponse>>(listener) {
            // The call is deferred into perform, so it runs when the queue processes the request,
            // not when send is called.
            override fun perform() = serviceContext.toResponse(call())
        })
    }

    fun toLoginResponseView(
        kind: LoginResponseView.LoginRequest,
        response: RMONResponse<GenericServerResponse>
    ): LoginResponseView {
        // A null content, or a code not listed here, maps to OTHER_ERROR. For example,
        // MFA_REQUIRED becomes MFA_CHALLENGE, which the view model turns into the passcode
        // screen's event.
        val result = when (response.content?.code) {
            SignInResult.OK -> LoginResponseView.LoginResult.SUCCESS
            SignInResult.MFA_REQUIRED -> LoginResponseView.LoginResult.MFA_CHALLENGE
            SignInResult.NOT_AUTHORIZED -> LoginResponseView.LoginResult.LOGIN_UNAUTHORIZED
            SignInResult.ACCOUNT_FROZEN -> LoginResponseView.LoginResult.ACCOUNT_FROZEN_ERROR
            SignInResult.CODE_MISMATCH -> LoginResponseView.LoginResult.INVALID_PASSCODE
            SignInResult.CODE_SENT -> LoginResponseView.LoginResult.RESEND_PASSCODE_SUCCESS
            SignInResult.LIMIT_EXCEEDED -> LoginResponseView.LoginResult.RESEND_PASSCODE_TOO_MANY_ATTEMPT
            else -> LoginResponseView.LoginResult.OTHER_ERROR
        }
        // The raw response is kept beside the result so that callers can read its content, such as
        // the challenge token and destination.
        return LoginResponseView(result, kind, response)
    }
}
