package choice

import android.app.AlertDialog
import form.FormItemField
import com.dorvedor.mon.presentation.ui.base.BaseActivity

/** The values a row can take; editing shows them as a single-choice dialog titled titleStringID. */
class SingleChoiceOptions(val items: Array<out String?>, val titleStringID: Int) : FormItemField.ValueEditor {
    override fun edit(activity: BaseActivity, value: String, listener: FormItemField.UpdateValueListener<String>) {
        AlertDialog.Builder(activity)
            .setTitle(titleStringID)
            .setSingleChoiceItems(items.map { it.orEmpty() }.toTypedArray(), items.indexOf(value)) { dialog, which ->
                dialog.dismiss()
                items[which]?.let { listener.updateValue(it) }
            }
            .show()
    }
}
