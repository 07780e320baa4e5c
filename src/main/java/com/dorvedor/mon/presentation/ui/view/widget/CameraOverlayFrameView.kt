/*
 * Draws a camera viewfinder overlay: a tinted scrim over the whole view, a clear centred square,
 * and an L-shaped accent at each corner of that square. onSizeChanged computes the square and the
 * corner sizes from the view's size and triggers a redraw. onDraw only reads the values that
 * onSizeChanged stored.
 */
package com.dorvedor.mon.presentation.ui.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.base.RMONApplication

class CameraOverlayFrameView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Fills the whole canvas with the scrim colour before the centre is erased.
     */
    private val overlayPaint = Paint()
    /**
     * Erases pixels instead of painting them, so the colour it holds is never used.
     */
    private val clearPaint = Paint()
    private val cornerPaint = Paint()

    /**
     * Stays null until the first onSizeChanged, and onDraw draws nothing while it is null.
     */
    private var frameRect: Rect? = null
    private var cornerLength = 0f
    private var cornerThickness = 0f

    init {
        // The colours are read once, when the view is built; later changes to the resources do not
        // reach an existing view.
        val overlayColor = RMONApplication.getColor(R.color.qrOverlay)
        val cornerColor = RMONApplication.getColor(R.color.primaryDark)

        overlayPaint.color = overlayColor
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        cornerPaint.color = cornerColor
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The square's side is 65% of the height, at most the width, e.g. h=1000 gives size 650,
        // cornerLength 97.5, thickness 9.75; w=400 narrows it to 400, flush with both sides.
        val size = minOf((h * 0.65).toInt(), w)
        cornerLength = (size * 0.15).toFloat()
        cornerThickness = (size * 0.015).toFloat()
        // With w=1080 and h=1920, size is min(1248, 1080)=1080, giving left 0, top 420, right
        // 1080, bottom 1500. Integer division puts any odd leftover pixel on the right or bottom
        // side.
        frameRect = Rect().apply {
            set((w - size) / 2, (h - size) / 2, (w - size) / 2 + size, size + (h - size) / 2)
        }
        // Forces onDraw to run again with the new rectangle.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rect = frameRect ?: return

        // Scrim
        canvas.drawPaint(overlayPaint)
        // Clear center
        canvas.drawRect(rect, clearPaint)

        // Corner accents
        // Vertical lines, top corners
        canvas.drawRect(rect.left.toFloat(), rect.top.toFloat(),
            (rect.left + cornerThickness), (rect.top + cornerLength), cornerPaint)
        // Right and bottom bars start cornerThickness or cornerLength inside the edge, so every
        // bar ends flush with the square. At each corner the vertical and horizontal bars overlap
        // in a small square.
        canvas.drawRect(rect.right.toFloat() - cornerThickness, rect.top.toFloat(),
            rect.right.toFloat(), (rect.top + cornerLength), cornerPaint)
        // Vertical lines, bottom corners
        canvas.drawRect(rect.left.toFloat(), rect.bottom.toFloat() - cornerLength,
            (rect.left + cornerThickness), rect.bottom.toFloat(), cornerPaint)
        canvas.drawRect(rect.right.toFloat() - cornerThickness, rect.bottom.toFloat() - cornerLength,
            rect.right.toFloat(), rect.bottom.toFloat(), cornerPaint)
        // Horizontal lines
        canvas.drawRect(rect.left.toFloat(), rect.top.toFloat(),
            (rect.left + cornerLength), (rect.top + cornerThickness), cornerPaint)
        canvas.drawRect(rect.right.toFloat() - cornerLength, rect.top.toFloat(),
            rect.right.toFloat(), (rect.top + cornerThickness), cornerPaint)
        canvas.drawRect(rect.left.toFloat(), rect.bottom.toFloat() - cornerThickness,
            (rect.left + cornerLength), rect.bottom.toFloat(), cornerPaint)
        canvas.drawRect(rect.right.toFloat() - cornerLength, rect.bottom.toFloat() - cornerThickness,
            rect.right.toFloat(), rect.bottom.toFloat(), cornerPaint)
    }
}
