package form

import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.presentation.ui.base.BaseActivity

/** A row of a form list. */
interface FormItemField {
    val layoutType: LayoutType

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
}
