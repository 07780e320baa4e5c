package errors

/** A server error as the patient's error dialog shows it. */
class PatientErrorData(val code: Int, val message: String)
