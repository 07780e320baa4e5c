package form

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.isVisible
import com.dorvedor.mon.R
import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.adapter.model.StyleResolver
import com.dorvedor.mon.adapter.model.TextResolver
import com.dorvedor.mon.adapter.tools.RMONSwitchCompat
import com.dorvedor.mon.adapter.model.ImageResolver
import choice.SingleChoiceOptions
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.VideoView

/** An item of a form list: its row's layout, whether it shows and takes input, and how it fills its row. */
abstract class FormItemField(val layoutType: LayoutType, var isEnabled: Boolean = true) {
    var isVisible = true

    /** Whether the next bind shows the item's validation error. */
    var validateOnBind = false

    interface OnUpdateValueListener<T> {
        fun onUpdateValue(value: T)
    }

    fun interface UpdateValueListener<T> {
        fun updateValue(value: T)
    }

    fun interface ValueGetter<T> {
        fun getValue(): T
    }

    /** A tap on a row; editor changes the row's value. */
    fun interface OnItemClickListener {
        fun onItemClick(position: Int, editor: ValueEditor?, displayedValue: String)
    }

    fun interface ValueEditor {
        fun edit(activity: BaseActivity, value: String, listener: UpdateValueListener<String>)
    }

    /** Fills the row; enabled says whether it takes input now, style applies where the item has none. */
    open fun bind(view: View, enabled: Boolean, style: StyleResolver?) {}

    /** Fills the row at position; most rows don't need the position. */
    open fun bind(view: View, position: Int, enabled: Boolean, style: StyleResolver?) = bind(view, enabled, style)
}

/** A section title, with an optional action button. */
class HeaderItem(
    layoutType: LayoutType,
    val headerTitle: TextResolver,
    isEnabled: Boolean = true,
    val labelStyle: StyleResolver? = null,
    val action1TextId: Int? = null,
    val onAction1Clicked: (() -> Unit)? = null,
) : FormItemField(layoutType, isEnabled) {
    override fun bind(view: View, enabled: Boolean, style: StyleResolver?) {
        val title = view.findViewById<TextView>(R.id.form_header_title)
        title.text = headerTitle.resolve()
        (labelStyle ?: style)?.applyLabel(title)
        view.findViewById<Button>(R.id.form_header_action).apply {
            isVisible = action1TextId != null
            action1TextId?.let { setText(it) }
            isEnabled = enabled
            setOnClickListener { onAction1Clicked?.invoke() }
        }
    }
}

/** A labelled switch; a change by the user is handed to onSwitchChanged. */
class SwitchItem(
    layoutType: LayoutType,
    val optionName: TextResolver,
    val isChecked: () -> Boolean,
    val onSwitchChanged: (Boolean) -> Unit,
    isEnabled: Boolean = true,
) : FormItemField(layoutType, isEnabled) {
    override fun bind(view: View, enabled: Boolean, style: StyleResolver?) {
        view.findViewById<TextView>(R.id.form_switch_label).apply {
            text = optionName.resolve()
            style?.applyLabel(this)
        }
        view.findViewById<RMONSwitchCompat>(R.id.form_switch).apply {
            isEnabled = enabled
            setCheckedProgrammatically(this@SwitchItem.isChecked())
            setOnCheckedChangeListener { _, checked -> onSwitchChanged(checked) }
        }
    }
}

/** A labelled dropdown; a choice by the user is handed to the listener as its position. */
class SpinnerItem(
    layoutType: LayoutType,
    val label: TextResolver,
    values: Array<String>,
    val selectedIndex: () -> Int,
    val listener: OnUpdateValueListener<Int>,
    isEnabled: Boolean,
    val style: StyleResolver?,
) : FormItemField(layoutType, isEnabled) {
    var values: List<String> = values.toList()

    /** Reads values as they are now, so a new list shows after notifyDataSetChanged. */
    var arrayAdapter: ArrayAdapter<String>? = null
        private set

    override fun bind(view: View, enabled: Boolean, style: StyleResolver?) {
        view.findViewById<TextView>(R.id.form_spinner_label).apply {
            text = label.resolve()
            style?.applyLabel(this)
        }
        val spinner = view.findViewById<Spinner>(R.id.form_spinner)
        // the row may have shown another dropdown: its listener must not take this one's changes
        spinner.onItemSelectedListener = null
        val adapter = arrayAdapter ?: object : ArrayAdapter<String>(view.context, android.R.layout.simple_spinner_item) {
            override fun getCount() = values.size
            override fun getItem(position: Int) = values[position]
            override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
                super.getView(position, convertView, parent).also { (this@SpinnerItem.style ?: style)?.applyValue(it as TextView) }
        }.apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        arrayAdapter = adapter
        if (spinner.adapter !== adapter) spinner.adapter = adapter
        spinner.isEnabled = enabled
        // the position set here is not the user's choice: the listener skips it
        val selected = selectedIndex().coerceIn(0, (values.size - 1).coerceAtLeast(0))
        spinner.tag = selected
        spinner.setSelection(selected, false)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, item: View?, position: Int, id: Long) {
                if (position == spinner.tag) return
                spinner.tag = position
                listener.onUpdateValue(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }
}

/**
 * A labelled multi-line text of at most maxLength characters; each change is handed to the
 * listener. It can show the characters remaining, and, when validated, that it is required.
 */
class TextAreaItem(
    layoutType: LayoutType,
    val label: TextResolver,
    val value: TextResolver,
    val listener: OnUpdateValueListener<String>,
    validateOnBind: Boolean = false,
    val showValidRemaining: Boolean = false,
    val maxLength: Int = Int.MAX_VALUE,
) : FormItemField(layoutType) {
    init {
        this.validateOnBind = validateOnBind
    }

    override fun bind(view: View, enabled: Boolean, style: StyleResolver?) {
        view.findViewById<TextView>(R.id.form_text_area_label).apply {
            text = label.resolve()
            style?.applyLabel(this)
        }
        val input = view.findViewById<EditText>(R.id.form_text_area_input)
        val remaining = view.findViewById<TextView>(R.id.form_text_area_remaining)
        val error = view.findViewById<TextView>(R.id.form_text_area_error)
        fun showState(text: String) {
            remaining.isVisible = showValidRemaining
            remaining.text = view.context.getString(R.string.form_characters_remaining, maxLength - text.length)
            error.isVisible = validateOnBind && text.isEmpty()
        }
        (input.tag as TextWatcher?)?.let(input::removeTextChangedListener)
        input.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        input.setText(value.resolve())
        input.isEnabled = enabled
        showState(input.text.toString())
        input.tag = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                listener.onUpdateValue(s.toString())
                showState(s.toString())
            }
        }.also(input::addTextChangedListener)
    }
}

/** A button. */
class ButtonItem(
    layoutType: LayoutType,
    val text: TextResolver,
    val onClick: (View) -> Unit,
    val buttonStyle: StyleResolver?,
) : FormItemField(layoutType) {
    override fun bind(view: View, enabled: Boolean, style: StyleResolver?) {
        (view as Button).apply {
            text = this@ButtonItem.text.resolve()
            (buttonStyle ?: style)?.applyButton(this)
            isEnabled = enabled
            setOnClickListener(onClick)
        }
    }
}

/** A row with a label and a value that is chosen from possibleValues. */
class SelectableFormItem(
    type: LayoutType,
    val label: TextResolver,
    val value: TextResolver,
    val onClickListener: FormItemField.OnItemClickListener?,
    val possibleValues: SingleChoiceOptions,
    val isRequired: Boolean
) : FormItemField(type) {
    override fun bind(view: View, position: Int, enabled: Boolean, style: StyleResolver?) {
        val row = view as LinearLayout
        (row.getChildAt(0) as TextView).text = label.resolve()
        val value = value.resolve()
        (row.getChildAt(1) as TextView).text = value
        row.setOnClickListener { if (enabled) onClickListener?.onItemClick(position, possibleValues, value) }
    }
}

/** One answer of a list of answers; the row is checked when its position is selectedIndex. */
class RadioButtonField(
    type: LayoutType,
    val text: String?,
    val onSelect: (Int) -> Unit,
    val selectedIndex: () -> Int
) : FormItemField(type) {
    override fun bind(view: View, position: Int, enabled: Boolean, style: StyleResolver?) {
        (view as RadioButton).text = text
        view.isChecked = selectedIndex() == position
        view.setOnClickListener { if (enabled) onSelect(position) }
    }
}

class TextFormItem(val text: String) : FormItemField(LayoutType.TEXT) {
    override fun bind(view: View, enabled: Boolean, style: StyleResolver?) {
        (view as TextView).text = text
    }
}

/** An image from the app's assets. */
class ImageFormItem(var imageResolver: ImageResolver) : FormItemField(LayoutType.IMAGE) {
    override fun bind(view: View, enabled: Boolean, style: StyleResolver?) {
        imageResolver.imageAssetGetter?.invoke()?.let { path ->
            runCatching { view.context.assets.open(path).use { BitmapFactory.decodeStream(it) } }
                .getOrNull()?.let { (view as ImageView).setImageBitmap(it) }
        }
    }
}

class VideoFormItem(var path: String) : FormItemField(LayoutType.VIDEO) {
    override fun bind(view: View, enabled: Boolean, style: StyleResolver?) = (view as VideoView).setVideoURI(Uri.parse(path))
}
