/*
 * Backs a RecyclerView form in which each FormItemField picks its row type from layoutType and
 * binds itself to the row. A row is inflated from layoutType's layout resource when there is one,
 * and built in code otherwise. Per-item enabled and visible flags are written into items and
 * refreshed by position. Two adapter-wide flags turn off input or dim every row, and changing
 * either one rebinds all rows.
 */
package adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.VideoView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.adapter.model.StyleResolver
import form.FormItemField

/**
 * The rows of a form, one per item in its item's layout. A hidden item keeps its row (with no
 * height), so an item's index in items is its adapter position. style applies to the items that
 * have no style of their own.
 */
class NotificationsAdapter(
    private val context: Context,
    val items: List<FormItemField>,
    private val style: StyleResolver?
) : RecyclerView.Adapter<NotificationsAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var allEnabled = true
    private var allAppearanceEnabled = true

    override fun getItemCount() = items.size

    /**
     * The enum ordinal is the view type, and onCreateViewHolder turns it back into a LayoutType
     * through LayoutType.entries.
     */
    override fun getItemViewType(position: Int) = items[position].layoutType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val type = LayoutType.entries[viewType]
        // A layoutRes of 0 means there is no layout resource, so the view is built in code below.
        if (type.layoutRes != 0) return Holder(LayoutInflater.from(context).inflate(type.layoutRes, parent, false))
        // 16dp converted to pixels: at density 2.0 this gives 32 px horizontal and 16 px vertical
        // padding.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val view = when (type) {
            // Two stacked text views, the second with larger text.
            LayoutType.SELECTABLE_EDIT_TEXT -> LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(context))
                addView(TextView(context).apply { textSize = 18f })
            }
            LayoutType.RADIO_BUTTON -> RadioButton(context)
            LayoutType.IMAGE -> ImageView(context).apply { adjustViewBounds = true }
            LayoutType.VIDEO -> VideoView(context)
            else -> TextView(context)
        }
        view.setPadding(padding, padding / 2, padding, padding / 2)
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.itemView.isVisible = item.isVisible
        holder.itemView.layoutParams.height = if (item.isVisible) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        // Appearance is kept apart from input: dimming does not disable the row, and allEnabled
        // does not dim it.
        holder.itemView.alpha = if (allAppearanceEnabled) 1f else DISABLED_ALPHA
        // An item takes input only when both the adapter and the item allow it.
        item.bind(holder.itemView, position, allEnabled && item.isEnabled, style)
    }

    fun setItemEnabled(index: Int, enabled: Boolean) {
        items[index].isEnabled = enabled
        notifyItemChanged(index)
    }

    /**
     * Does the same as setItemEnabled.
     */
    fun setButtonEnabled(index: Int, enabled: Boolean) = setItemEnabled(index, enabled)

    fun setItemVisible(index: Int, visible: Boolean) {
        items[index].isVisible = visible
        notifyItemChanged(index)
    }

    /** Whether the rows take input. */
    @SuppressLint("NotifyDataSetChanged")
    fun setAllEnabled(enabled: Boolean) {
        allEnabled = enabled
        // Every row rebinds so the new flag reaches all of them.
        notifyDataSetChanged()
    }

    /** Whether the rows look enabled; dimmed otherwise. */
    @SuppressLint("NotifyDataSetChanged")
    fun setAllAppearanceEnabled(enabled: Boolean) {
        allAppearanceEnabled = enabled
        notifyDataSetChanged()
    }

    private companion object {
        const val DISABLED_ALPHA = 0.5f
    }
}
