/*
 * Holds the views of the passcode screen so callers reach each one by field; nothing here inflates
 * or finds them, so whoever builds it must hand in every view, and getRoot returns the
 * ConstraintLayout it was given.
 */
package databinding

import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.dorvedor.mon.adapter.tools.ClearableEditText

/**
 * The views of the second-factor passcode layout (fragment_mfa_passcode).
 */
class MfaPasscodeBinding(
    private val rootView: ConstraintLayout,
    val backButton: ImageView,
    val messageText: TextView,
    val titleText: TextView,
    val resendText: TextView,
    val passcodeInput: ClearableEditText,
    val submitButton: Button,
    val checkBox: CheckBox
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
