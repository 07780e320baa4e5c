package form

import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.adapter.model.ImageResolver
import com.dorvedor.mon.adapter.model.TextResolver
import choice.SingleChoiceOptions

/** A row with a label and a value that is chosen from possibleValues. */
class SelectableFormItem(
    val type: LayoutType,
    val label: TextResolver,
    val value: TextResolver,
    val onClickListener: FormItemField.OnItemClickListener?,
    val possibleValues: SingleChoiceOptions,
    val isRequired: Boolean
) : FormItemField {
    override val layoutType get() = type
}

/** One answer of a list of answers; the row is checked when its position is selectedIndex. */
class RadioButtonField(
    val type: LayoutType,
    val text: String?,
    val onSelect: (Int) -> Unit,
    val selectedIndex: () -> Int
) : FormItemField {
    override val layoutType get() = type
}

class TextFormItem(val text: String) : FormItemField {
    override val layoutType get() = LayoutType.TEXT
}

/** An image from the app's assets. */
class ImageFormItem(var imageResolver: ImageResolver) : FormItemField {
    override val layoutType get() = LayoutType.IMAGE
}

class VideoFormItem(var path: String) : FormItemField {
    override val layoutType get() = LayoutType.VIDEO
}
