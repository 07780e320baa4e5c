package adapters

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.dorvedor.mon.adapter.LayoutType
import form.FormItemField
import form.ImageFormItem
import form.RadioButtonField
import form.SelectableFormItem
import form.TextFormItem
import form.VideoFormItem

/** Shows a form list: each item as the row of its layout type. */
class NotificationsAdapter(
    private val context: Context,
    private val items: List<FormItemField>,
    private val onItemClickListener: FormItemField.OnItemClickListener?
) : RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {
    private var enabled = true
    private var clickable = true

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    fun updateEnabled(enabled: Boolean) {
        this.enabled = enabled
        notifyDataSetChanged()
    }

    fun updateClickable(clickable: Boolean) {
        this.clickable = clickable
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].layoutType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val view = when (LayoutType.entries[viewType]) {
            LayoutType.SELECTABLE_EDIT_TEXT -> LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(context))
                addView(TextView(context).apply { textSize = 18f })
            }
            LayoutType.RADIO_BUTTON -> RadioButton(context)
            LayoutType.TEXT -> TextView(context)
            LayoutType.IMAGE -> ImageView(context).apply { adjustViewBounds = true }
            LayoutType.VIDEO -> VideoView(context)
        }
        view.setPadding(padding, padding / 2, padding, padding / 2)
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view = holder.itemView
        view.isEnabled = enabled
        view.alpha = if (enabled) 1.0f else 0.3f
        when (val item = items[position]) {
            is SelectableFormItem -> {
                val row = view as LinearLayout
                (row.getChildAt(0) as TextView).text = item.label.resolve()
                val value = item.value.resolve()
                (row.getChildAt(1) as TextView).text = value
                row.setOnClickListener {
                    if (enabled && clickable) {
                        (item.onClickListener ?: onItemClickListener)?.onItemClick(holder.bindingAdapterPosition, item.possibleValues, value)
                    }
                }
            }
            is RadioButtonField -> (view as RadioButton).apply {
                text = item.text
                isChecked = item.selectedIndex() == position
                setOnClickListener { if (enabled && clickable) item.onSelect(holder.bindingAdapterPosition) }
            }
            is TextFormItem -> (view as TextView).text = item.text
            is ImageFormItem -> item.imageResolver.imageAssetGetter?.invoke()?.let { path ->
                runCatching { context.assets.open(path).use { BitmapFactory.decodeStream(it) } }
                    .getOrNull()?.let { (view as ImageView).setImageBitmap(it) }
            }
            is VideoFormItem -> (view as VideoView).setVideoURI(Uri.parse(item.path))
        }
    }
}
