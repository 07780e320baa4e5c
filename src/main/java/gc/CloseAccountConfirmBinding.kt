/*
 * Holds the views of the close-account password layout: the message, the button and the password
 * input. inflate builds the layout with no parent and resolves each child by id once. getRoot
 * returns the LinearLayout root, which the caller attaches itself.
 */
package gc

import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.dorvedor.mon.R

/**
 * The views of the close-account password layout (close_account_confirm).
 */
class CloseAccountConfirmBinding(
    private val rootView: LinearLayout,
    val message: TextView,
    val button: Button,
    val input: EditText
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): CloseAccountConfirmBinding {
            // A root that is not a LinearLayout throws ClassCastException here.
            val root = inflater.inflate(R.layout.close_account_confirm, null) as LinearLayout
            return CloseAccountConfirmBinding(root, root.findViewById(R.id.message), root.findViewById(R.id.button), root.findViewById(R.id.input))
        }
    }
}
