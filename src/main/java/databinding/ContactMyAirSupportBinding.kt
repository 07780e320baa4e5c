/*
 * Wraps a contact-support view that is already inflated, for the code that owns it, and finds its
 * list by id.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvedor.mon.R

/**
 * The views of the contact support form layout (contact_my_air_support_fragment).
 */
class ContactMyAirSupportBinding(private val rootView: FrameLayout, val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * The view must be that layout's FrameLayout root. Without R.id.recyclerView, findViewById
         * gives null, which fails the constructor's non-null check here instead of later.
         */
        fun bind(view: View) = ContactMyAirSupportBinding(view as FrameLayout, view.findViewById(R.id.recyclerView))
    }
}
