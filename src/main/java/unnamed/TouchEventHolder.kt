/*
 * Holds the given touch points, exposed read-only, with a replaceable nullable MotionEvent.
 */
package unnamed

import android.view.MotionEvent

class TouchEventHolder(
    touchPoints: ArrayList<TouchPoint>,
    var motionEvent: MotionEvent?
) {
    val touchPoints: List<TouchPoint> = touchPoints
}
