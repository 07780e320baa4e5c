/*
 * Resends a change-email link through the rest client and always hands the caller an ApiResponse,
 * routing unsuccessful statuses through ResponseHandler and turning a RemoteServerException into a
 * failed response.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.changeemail

import repository.BaseRepository
import request.ResendChangeEmailRequest
import di.AppComponent
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.remote.patient.error.RemoteServerException
import com.dorvedor.rest.api.RmdEndpointConfiguration
import rest.AppRestClient
import rest.ResponseHandler
import response.ApiResponse
import response.ResponseStatus

class ChangeEmailWallRepository(appComponent: AppComponent = RMONApplication.appComponent()): BaseRepository(appComponent) {

    /**
     * Built from appComponent on first use, so the client is fetched only when a resend is made.
     */
    private val appRestClient: AppRestClient by lazy { appComponent.restClient() }

    override fun resetAdditionalFields() {
    }

    suspend fun resendChangeEmailLink(resendLink: ResendChangeEmailRequest): ApiResponse<Void> {
        try {
            // Headers are built before the endpoint is fetched
            val headers = appRestClient.headers(RmdEndpointConfiguration.RESEND_EMAIL.isApiKeyRequired())
            val changeEmailResponse =
                appRestClient.resendChangeEmailEndpoint().resendChangeEmail(
                    headers,
                    resendLink
                )

            if (changeEmailResponse.status.success){
                return changeEmailResponse
            } else {
                // The failed status goes to ResponseHandler with this repository, yet the same
                // response is still returned.
                ResponseHandler.handle(this, changeEmailResponse.status)
                return changeEmailResponse
            }
        } catch (exception: RemoteServerException){
            // The exception's type becomes the error type; the remaining status fields and the
            // body are null.
            return ApiResponse(ResponseStatus(false, exception.type, null, null), null)
        }
    }
}
