/*
 * Holds the views of the close-account feedback layout as fields, so callers reach them without
 * looking each one up. inflate builds the layout with no parent and casts its root to
 * LinearLayout. It then resolves the label, counter, input and submit views by id once, and
 * getRoot returns that root for the caller to attach.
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
 * The views of the close-account feedback layout (close_account).
 */
class CloseAccountBinding(
    private val rootView: LinearLayout,
    val label: TextView,
    val counter: TextView,
    val input: EditText,
    val submit: Button
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): CloseAccountBinding {
            // A missing id fails the constructor's non-null parameter check rather than leaving a
            // null field.
            val root = inflater.inflate(R.layout.close_account, null) as LinearLayout
            return CloseAccountBinding(
                root,
                root.findViewById(R.id.label),
                root.findViewById(R.id.counter),
                root.findViewById(R.id.input),
                root.findViewById(R.id.submit)
            )
        }
    }
}
