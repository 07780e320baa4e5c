/*
 * Draws CameraOverlayFrameView into a narrow 400 by 1000 bitmap. It checks that the corner marks
 * of the window land on the bitmap's edges and that the inside of the window stays transparent.
 */
package com.dorvedor.mon.presentation.ui.view.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import com.dorvedor.mon.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraOverlayFrameViewTest {

    @Test
    fun aNarrowViewKeepsTheWindowAndItsCornersInside() {
        val context = RuntimeEnvironment.getApplication()
        val view = CameraOverlayFrameView(context, Robolectric.buildAttributeSet().build())
        // Layout alone, with no measure, sets the bounds that the draw uses.
        view.layout(0, 0, 400, 1000)
        val bitmap = Bitmap.createBitmap(400, 1000, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val corner = context.getColor(R.color.primaryDark)
        // the window is 400 wide from y 300: its top corners stand at both sides
        assertEquals(listOf(corner, corner), listOf(bitmap.getPixel(0, 310), bitmap.getPixel(399, 310)))
        // A pixel of 0 is fully transparent, so the middle of the window is left clear.
        assertEquals(0, bitmap.getPixel(200, 500))
    }
}
