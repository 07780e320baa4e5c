package com.dorvedor.rest.api

/**
 * The parts that the paths below are built from. They stand before the paths: the compiler
 * refuses a constant that reads one declared after it.
 */
internal const val FEATURE_NIGHT_OWL = "Nightowl"
internal const val FEATURE_CONSENT_SERVICE = "Consent"
internal const val PATIENT = "Patient"

internal const val SEPARATOR = "/"

internal const val V1 = "V1"
internal const val V2 = "V2"

/**
 * Night Owl paths put the feature first, then the version, so CREATE_RECORDING_PATH resolves to
 * "Nightowl/V1/CreateRecording". None of these paths has a leading or trailing slash.
 */
internal const val SUBMIT_ADDITIONAL_DETAILS_PATH = "${FEATURE_NIGHT_OWL}${SEPARATOR}${V1}${SEPARATOR}AdditionalRegistration"
internal const val VALIDATE_ACTIVATION_CODE_PATH = "${FEATURE_NIGHT_OWL}${SEPARATOR}${V1}${SEPARATOR}ValidateActivationCode"
internal const val TEST_PROVIDER_DETAILS_PATH = "${FEATURE_NIGHT_OWL}${SEPARATOR}${V1}${SEPARATOR}ProviderDetails"
internal const val CREATE_RECORDING_PATH = "${FEATURE_NIGHT_OWL}${SEPARATOR}${V1}${SEPARATOR}CreateRecording"
internal const val RECORDING_UPLOADED_PATH = "${FEATURE_NIGHT_OWL}${SEPARATOR}${V1}${SEPARATOR}RecordingUploaded"
internal const val REGISTER_PRE_THERAPY_DIAGNOSTIC_PATIENT_PATH = "${FEATURE_NIGHT_OWL}${SEPARATOR}${V1}${SEPARATOR}PatientRegistration"
internal const val UPDATE_PRE_THERAPY_DIAGNOSTIC_PATIENT_PATH = "${FEATURE_NIGHT_OWL}${SEPARATOR}${V1}${SEPARATOR}UpdateRegistration"
internal const val SUBMIT_CONSENT_SERVICE_PATH = "${FEATURE_CONSENT_SERVICE}${SEPARATOR}${V1}${SEPARATOR}ConsentStatus"
/**
 * Patient paths put the version before the segment, giving "V2/Patient/PatientRegistration". Only
 * this registration path uses V2; the update path stays on V1.
 */
internal const val REGISTER_THERAPY_PAP_PATIENT_PATH = "${V2}${SEPARATOR}${PATIENT}${SEPARATOR}PatientRegistration"
internal const val CHANGE_EMAIL_PATH = "${V1}${SEPARATOR}${PATIENT}${SEPARATOR}ChangeEmail"
internal const val UPDATE_THERAPY_PAP_PATIENT_PATH = "${V1}${SEPARATOR}${PATIENT}${SEPARATOR}UpdateRegistration"
internal const val DAWN_TOKEN_EXCHANGE_PATH = "${V1}${SEPARATOR}${PATIENT}${SEPARATOR}DawnTokenExchange"
internal const val DEVICE_VALIDATION_PATH = "${V1}${SEPARATOR}${PATIENT}${SEPARATOR}validateFgDeviceNoUser"

/**
 * An endpoint of the REST API: its path, and whether its requests carry the API key.
 */
enum class RmdEndpointConfiguration(val path: String, private val apiKeyRequired: Boolean) {
    RESEND_EMAIL(CHANGE_EMAIL_PATH, false);

    fun isApiKeyRequired(): Boolean = apiKeyRequired
}
