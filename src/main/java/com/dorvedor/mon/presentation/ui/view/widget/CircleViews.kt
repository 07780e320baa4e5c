package com.dorvedor.mon.presentation.ui.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

/** Draws the circle behind a view: filled, or as an outline of the given width. */
private class Circle(private val onChange: () -> Unit) {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var fill = true
        set(value) { field = value; onChange() }

    fun draw(canvas: Canvas, width: Int, height: Int) {
        paint.style = if (fill) Paint.Style.FILL else Paint.Style.STROKE
        val radius = (minOf(width, height) - paint.strokeWidth) / 2f
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}

/** A text in a circle, such as a cushion size. */
class CircleTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private val circle = Circle(::invalidate)

    var color: Int
        get() = circle.paint.color
        set(value) { circle.paint.color = value; invalidate() }

    var fillCircle: Boolean
        get() = circle.fill
        set(value) { circle.fill = value }

    /** The width of the circle's outline. */
    fun setWidth(width: Float) {
        circle.paint.strokeWidth = width
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        circle.draw(canvas, width, height)
        super.onDraw(canvas)
    }
}

/** An image in a circle, such as a cushion type. */
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private val circle = Circle(::invalidate)

    fun setFillCircle(fill: Boolean) {
        circle.fill = fill
    }

    fun setColor(color: Int) {
        circle.paint.color = color
        invalidate()
    }

    fun setWidth(width: Float) {
        circle.paint.strokeWidth = width
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        circle.draw(canvas, width, height)
        super.onDraw(canvas)
    }
}
