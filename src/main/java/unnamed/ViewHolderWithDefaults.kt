/*
 * A view holder whose companion exposes a shared factory as a static Java field.
 */
package unnamed

import android.view.View

class ViewHolderWithDefaults(view: View) : BaseViewHolder(view) {

    companion object {
        @JvmField
        val DEFAULT_FACTORY: ViewHolderFactory = ViewHolderFactory(0)
    }
}
