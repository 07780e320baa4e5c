/*
 * Holds two optional key callbacks; C0 and U0 wrap a KeyEvent in oy8 and pass it to the matching
 * callback, returning false if it is null.
 */
package unnamed

import android.view.KeyEvent

class KeyEventModifierNode : wza.c, ty8 {
    var onPreviewKeyEventCallback: ((oy8) -> Boolean)? = null
    var onKeyEventCallback: ((oy8) -> Boolean)? = null

    // Unsupported; always throws.
    constructor() : super() {
        throw NullPointerException()
    }

    /**
     * The working constructor; its Int argument is unused.
     */
    constructor(i: Int) : super()

    override fun C0(event: KeyEvent): Boolean = onKeyEventCallback?.invoke(oy8(event)) ?: false
    override fun U0(event: KeyEvent): Boolean = onPreviewKeyEventCallback?.invoke(oy8(event)) ?: false
}
