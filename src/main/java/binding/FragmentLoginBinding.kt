/*
 * Holds the views of a sign-in layout as constructor properties, so a screen reaches the email and
 * password inputs, their error texts and the buttons without looking them up; getRoot hands back
 * the RelativeLayout.
 */
package binding

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.dorvedor.mon.adapter.tools.ClearableEditText

/**
 * The views of the sign-in layout (fragment_login).
 */
class FragmentLoginBinding(
    private val rootView: RelativeLayout,
    val avatarImage: ImageView,
    val countrySelection: LinearLayout,
    val fingerprintButton: ImageView,
    val supportButton: ImageView,
    val backButton: ImageView,
    val loginButton: Button,
    val headerText: TextView,
    val emailError: TextView,
    val emailInput: ClearableEditText,
    val passwordInput: EditText,
    val forgotPassword: TextView,
    val passwordError: TextView
) : ViewBinding {
    /**
     * Kotlin allows this override to return RelativeLayout in place of the View that ViewBinding
     * declares, so callers get the narrower type.
     */
    override fun getRoot(): RelativeLayout = rootView
}
