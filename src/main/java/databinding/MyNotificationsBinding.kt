/*
 * Inflates the my_notifications layout and keeps its FrameLayout root, its progress view and its
 * RecyclerView for the caller to fill and show.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvedor.mon.R

/**
 * The views of the notification preferences layout (my_notifications).
 */
class MyNotificationsBinding(private val rootView: FrameLayout, val progress: View, val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): MyNotificationsBinding {
            val root = inflater.inflate(R.layout.my_notifications, null) as FrameLayout
            // Both are looked up by id in the new root; a missing id fails at the non-null
            // constructor parameters.
            return MyNotificationsBinding(root, root.findViewById(R.id.progress), root.findViewById(R.id.recyclerView))
        }
    }
}
