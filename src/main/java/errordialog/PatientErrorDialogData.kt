package errordialog

/** The title and message of a server error that a screen shows in its error dialog; no message is an empty one. */
class PatientErrorDialogData(val title: String?, message: String?) {
    val message: String = message.orEmpty()
}
