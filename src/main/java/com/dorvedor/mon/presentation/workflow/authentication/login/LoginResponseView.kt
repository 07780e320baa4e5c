/*
 * Carries the outcome of a login-related call: which request was made, its classified result and
 * the raw server response, serialized to JSON with a shared Gson instance.
 */
package com.dorvedor.mon.presentation.workflow.authentication.login

import com.dorvedor.mon.common.response.RMONResponse
import com.dorvedor.mon.data.objects.GenericServerResponse
import json.GsonHolder
import json.JsonData

class LoginResponseView(
  var result: LoginResult? = null,
  var request: LoginRequest,
  var response: RMONResponse<GenericServerResponse>? = null
) :
  JsonData {

  /**
   * Names the call that produced this view; it is the only constructor field without a default.
   */
  enum class LoginRequest {
    SIGN_IN, MFA_CODE, RESEND_CODE
  }

  enum class LoginResult {
    SUCCESS, NO_CONNECTION, LOGIN_UNAUTHORIZED, FINGERPRINT_NEEDS_PASSWORD, NOT_ASSIGNED, ACCOUNT_FROZEN_ERROR, OTHER_ERROR, MFA_CHALLENGE, INVALID_PASSCODE, RESEND_PASSCODE_SUCCESS, RESEND_PASSCODE_TOO_MANY_ATTEMPT
  }

  override fun toJson(): String {
    return GsonHolder.gson.toJson(this)
  }

  companion object
}
