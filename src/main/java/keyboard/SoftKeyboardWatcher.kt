package keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells the listener when the soft keyboard opens or closes, judged from how much of the view's
 * window the keyboard covers.
 */
class SoftKeyboardWatcher(var view: View?, var listener: Listener?) : ViewTreeObserver.OnGlobalLayoutListener {
    interface Listener {
        fun onSoftKeyboardStateChange(isOpen: Boolean)
    }

    private var isOpen = false

    init {
        view?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val root = view?.rootView ?: return
        val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
        val open = root.height - visible.bottom > root.height * 0.15
        if (open != isOpen) {
            isOpen = open
            listener?.onSoftKeyboardStateChange(open)
        }
    }
}
