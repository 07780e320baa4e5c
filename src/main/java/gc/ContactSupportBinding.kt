/*
 * Holds the button of the contact-support success layout. inflate builds the layout without a
 * parent, casts its root to FrameLayout and looks the button up once by id. The caller attaches
 * getRoot to its own container.
 */
package gc

import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.dorvedor.mon.R

/**
 * The views of the contact support success layout (contact_support).
 */
class ContactSupportBinding(private val rootView: FrameLayout, val button: Button) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ContactSupportBinding {
            val root = inflater.inflate(R.layout.contact_support, null) as FrameLayout
            return ContactSupportBinding(root, root.findViewById(R.id.button))
        }
    }
}
