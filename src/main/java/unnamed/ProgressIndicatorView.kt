/*
 * Abstract Android View that draws progress either as a bar with a sliding marker or as a ring
 * with round end caps; subclasses supply only the gradient colours. Construction reads styled
 * attributes through applyAttributes, which then calls initPaints to build the paints from the
 * fields. onSizeChanged computes rectF, radius and centre, builds the gradient bitmap and shader
 * in Line mode, and rebuilds the paints. onDraw then renders according to progressType. Most
 * setters store the value, copy it into the matching paint and schedule a redraw. The ring
 * geometry and gradient exist only after a non-zero size change.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

import com.dorvedor.mon.R

internal abstract class ProgressIndicatorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var rectF: RectF = RectF()
    /**
     * These private fields shadow View's width and height. onSizeChanged sets both and onDraw
     * overwrites height, and getGradientBitmap sizes its bitmap from them.
     */
    private var width = 0
    private var height = 0
    /**
     * In Circle mode this is the horizontal width of the marker rectangle. onMeasure also uses it
     * as the height cap under AT_MOST.
     */
    private var indicatorHeight: Float = 0.0f
    private var indicatorPaint: Paint = Paint()
    /**
     * Colour of the cap drawn at the top of the ring. Nothing in this class sets it, so it stays
     * 0, which is transparent, unless a caller assigns it.
     */
    var startColor = 0
    var primaryCapPaint: Paint = Paint()
    var progressPaint: Paint = Paint()
    /**
     * The new thickness is applied to indicatorPaint before the redraw.
     */
    var indicatorThickness: Float = 0.0f
        set(value) {
            field = value
            indicatorPaint.strokeWidth = value
            postInvalidate()
        }

    var radius = 0f
    private var centerX = 0f
    var centerY = 0f
    /**
     * Circle mode scales this by maxProgress. Line mode ignores maxProgress and treats the value
     * as a percentage, at 3.6 degrees per unit.
     */
    var progress = 0f
    var strokeWidth: Int = 0
    var backgroundPaint: Paint = Paint()
    var mBackgroundColor: Int = Color.BLUE
        set(value) {
            field = value
            backgroundPaint.color = value
            postInvalidate()
        }
    private var indicatorColor = 0
    /**
     * Kept in its own field because initPaints replaces progressPaint and drops any shader on it.
     */
    var progressBitmapShader: BitmapShader? = null
    private var gradientBitmap: Bitmap? = null
    abstract fun getGradientColors(): IntArray

    /**
     * Builds a bitmap the size of the view and paints a sweep gradient of getGradientColors() into
     * it, rotated by gradientRotation about the centre. It returns null and logs when the view has
     * no size. onDraw samples the bitmap for the end-cap colour, and onSizeChanged wraps it in the
     * progress shader.
     */
    private fun getGradientBitmap(): Bitmap? {
        val errorMessage = "WARNING: getGradientBitmap: Zero-sized ${javaClass.simpleName};" +
                " width = $width, height = $height"
        Checks.verify(width > 0 && height > 0, AppLog.Category.UserAction, errorMessage)
        if (getWidth() > 0 && getHeight() > 0) {
            val bitmapRect = Rect(0, 0, width, height)
            val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.RIGHT_LEFT, getGradientColors()
            )
            gradientDrawable.shape = GradientDrawable.RECTANGLE
            gradientDrawable.gradientType = GradientDrawable.SWEEP_GRADIENT
            val gradientBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val bitmapCanvas = Canvas(gradientBitmap)
            gradientDrawable.bounds = bitmapRect
            // The canvas is rotated before drawing, so the sweep's starting direction turns by
            // gradientRotation degrees; with the default 270 it is turned a quarter turn
            // counter-clockwise. Changing gradientRotation later takes effect only at the next
            // size change.
            bitmapCanvas.rotate(gradientRotation, width / 2f, height / 2f)
            gradientDrawable.draw(bitmapCanvas)
            return gradientBitmap
        }
        AppLog.log(AppLog.Category.UserAction, errorMessage)
        return null
    }

    /**
     * Zero is rejected because Circle mode divides by this value: with width 400, progress 30 and
     * max 100, the marker sits at x = 120. Negative values are accepted.
     */
    var maxProgress: Int = 1
        get() = field
        set(value) {
            if (value == 0) {
                throw ArithmeticException("Max progress cannot be zero")
            }
            field = value
        }
    var capSize = 20f
    private var isPrimaryCapVisible = true
    private var isSecondaryCapVisible = true
    var primaryProgressColor: Int = Color.GRAY
        set(value) {
            field = value
            progressPaint.color = value
            // Unlike the other setters this calls invalidate(), which Android requires on the UI
            // thread; postInvalidate() may be called from any thread.
            invalidate()
        }
    var backgroundColorInactive: Int = Color.GRAY
    /**
     * Defaults to Line, the first constant. Changing it only redraws and does not build the
     * gradient shader; that happens at the next size change while in Line mode.
     */
    var progressType: ProgressType = ProgressType.values()[0]
        set(value) {
            field = value
            postInvalidate() // re-draw
        }
    // rotation angle of the gradient in degrees
    var gradientRotation: Float = 270f

    // Progress type , line or Circle
    enum class ProgressType {
        Line, Circle
    }

    /**
     * A null AttributeSet throws IllegalArgumentException. Property setters already run during
     * applyAttributes and touch the initial paints, which initPaints then replaces.
     */
    init {
        requireNotNull(attrs) { "Must pass AttributeSet during instantiation" }
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressIndicatorView, 0, 0)
        applyAttributes(typedArray)
    }

    /**
     * Attributes are read by index from the styleable array. The TypedArray is recycled in finally
     * even if a read throws. An attribute of 0 for maxProgress throws ArithmeticException through
     * its setter. A type index other than 0 or 1 throws ArrayIndexOutOfBoundsException. initPaints
     * runs only after every field is set, so the new paints see the final values.
     */
    open fun applyAttributes(typedArray: TypedArray) {
        try {
            mBackgroundColor = typedArray
                    .getColor(0, Color.GRAY)

            primaryProgressColor = typedArray
                    .getColor(14, Color.BLUE)

            backgroundColorInactive = typedArray
                    .getColor(1, Color.GRAY)
            indicatorHeight = typedArray.getDimension(8, 5f)
            indicatorThickness = typedArray.getDimension(9, 5.0f)
            indicatorColor = typedArray.getColor(7, Color.WHITE)
            progress = typedArray.getInt(16, 0).toFloat()
            maxProgress = typedArray.getInt(11, 1)
            strokeWidth = typedArray.getDimensionPixelSize(20, 20)
            capSize = typedArray.getDimensionPixelSize(3, 20).toFloat()
            progressType = ProgressType.values()[typedArray.getInt(15, 0)]
            isPrimaryCapVisible = typedArray.getBoolean(12, true)
            isSecondaryCapVisible = typedArray.getBoolean(17, true)
        } finally {
            typedArray.recycle()
        }
        this.rectF = RectF()
        initPaints()
    }

    /**
     * Creates new Paint objects instead of changing the old ones, so any shader on progressPaint
     * is lost; onDraw reattaches it. The marker paint is filled only in Circle mode.
     */
    open fun initPaints() {
        backgroundPaint = Paint().apply {
            // set a flag for antialiasing on
            isAntiAlias = true
        }
        backgroundPaint.style = Paint.Style.STROKE
        backgroundPaint.strokeWidth = strokeWidth.toFloat()

        backgroundPaint.color = mBackgroundColor
        indicatorPaint = Paint().apply {
            isAntiAlias = true
        }

        indicatorPaint.style = if (progressType == ProgressType.Circle) Paint.Style.FILL_AND_STROKE else Paint.Style.STROKE
        indicatorPaint.strokeWidth = indicatorThickness
        indicatorPaint.color = indicatorColor

        primaryCapPaint = Paint().apply {
            isAntiAlias = true
        }

        primaryCapPaint.style = Paint.Style.FILL

        progressPaint = Paint().apply {
            isAntiAlias = true
        }
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = strokeWidth.toFloat()
        progressPaint.color = primaryProgressColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (progressType) {
            ProgressType.Circle -> {
                indicatorPaint.style = Paint.Style.FILL_AND_STROKE
                // The bar runs along the bottom edge: first the progress colour from 0 to the
                // marker, then the background colour to the right edge, then the marker rectangle
                // centred on it. With indicatorHeight 10 and the marker at 120, the rectangle
                // spans x = 115 to 125.
                val progressPt = (getWidth() * progress / maxProgress).toInt()
                height = getHeight()
                canvas.drawLine(0f, height.toFloat(), progressPt.toFloat(), height.toFloat(), progressPaint)
                canvas.drawLine(progressPt.toFloat(), height.toFloat(), getWidth().toFloat(), height.toFloat(), backgroundPaint)
                canvas.drawRect(progressPt - indicatorHeight / 2, 0f, progressPt + indicatorHeight / 2, height.toFloat(), indicatorPaint)
            }
            ProgressType.Line -> {
                // The ring is drawn in layers: the full indicator circle, then the full background
                // circle, then the progress arc from 270 degrees (the top) clockwise. Progress 50
                // sweeps 180 degrees to the bottom.
                val sweepAngle = 3.6f * progress
                canvas.drawArc(rectF, 0f, 360f, false, indicatorPaint)
                canvas.drawArc(rectF, 0f, 360f, false, backgroundPaint)
                // The shader is built for Line mode at each size change.
                progressPaint.shader = progressBitmapShader
                canvas.drawArc(rectF, 270f, sweepAngle, false, progressPaint)
                if (isPrimaryCapVisible) {
                    primaryCapPaint.color = startColor
                    // The top of the circle matches the 270-degree start of the progress arc.
                    canvas.drawCircle(centerX, centerY - radius, capSize, primaryCapPaint)
                }
                if (isSecondaryCapVisible) {
                    val progressAngle = 3.6f * progress

                    // The cap angle is held at 356.4 degrees (99 × 3.6) above 99, so at progress
                    // 100 the end cap stays just short of the start cap instead of covering it.
                    val angle = if (progress > 99f) {
                        356.4f
                    } else {
                        progressAngle
                    }
                    // angle for small circle
                    val smallAngle = angle - 90f
                    val smallCircleAngle = Math.toRadians(smallAngle.toDouble())
                    // Calculate the small circle radius based on the large circle radius
                    // x = cx + r * cos(a) , y = cy + r * sin(a)
                    val smallCircleRadius = radius
                    val smallCircleCenterX =
                            (centerX + smallCircleRadius * cos(smallCircleAngle)).toFloat()
                    val smallCircleCenterY =
                            (centerY + smallCircleRadius * sin(smallCircleAngle)).toFloat()
                    // gradientBitmap exists only if the type was Line at a size change;
                    // otherwise no end cap is drawn.
                    gradientBitmap?.also { smallBitmap ->
                        // The cap centre can lie on the right or bottom edge, one past the last pixel.
                        val smallColor = smallBitmap.getPixel(
                                smallCircleCenterX.toInt().coerceIn(0, smallBitmap.width - 1),
                                smallCircleCenterY.toInt().coerceIn(0, smallBitmap.height - 1))
                        // The colour is rebuilt from RGB only, so the cap is fully opaque even
                        // where the gradient pixel is translucent.
                        primaryCapPaint.color = Color.rgb(
                                android.graphics.Color.red(smallColor),
                                android.graphics.Color.green(smallColor),
                                android.graphics.Color.blue(smallColor)
                        )
                        canvas.drawCircle(smallCircleCenterX, smallCircleCenterY, capSize, primaryCapPaint)
                    }
                }
            }
        }
    }

    @SuppressLint("DrawAllocation")
    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is always the size offered. The height is capped only under AT_MOST: with
        // indicatorHeight 5 and 100 available, the measured height is 5; EXACTLY and UNSPECIFIED
        // pass the offered height through.
        val desiredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val desiredHeight = MeasureSpec.getSize(heightMeasureSpec)
        val desiredHeightMode = MeasureSpec.getMode(heightMeasureSpec)
        val finalHeight = if (desiredHeightMode == MeasureSpec.AT_MOST) {
            min(indicatorHeight, desiredHeight.toFloat()).toInt()
        } else {
            desiredHeight
        }
        setMeasuredDimension(desiredWidth, finalHeight)
    }

    @SuppressLint("DrawAllocation")
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero-sized pass is skipped, so getGradientBitmap is never asked for a bitmap here with
        // a zero dimension.
        if (w > 0 && h > 0) {
            rectF.set(
                    paddingLeft.toFloat(),
                    paddingTop.toFloat(),
                    (w - paddingRight).toFloat(),
                    (h - paddingBottom).toFloat()
            )
            this.width = w
            this.height = h

            // The radius comes from the padded width alone. With width 200 and padding 10 on every
            // side, radius is 90 and the centre is (100, 100). Height does not enter, so a view
            // shorter than it is wide can clip the ring.
            radius = ((getWidth() - paddingLeft - paddingRight) / 2f)
            centerX = paddingLeft + radius
            centerY = paddingTop + radius
            // Rebuilt at each size change, so the bitmap and shader match the new size.
            if (progressType == ProgressType.Line) {
                gradientBitmap = getGradientBitmap()
                if (gradientBitmap != null) {
                    progressBitmapShader =
                            BitmapShader(gradientBitmap!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                }
            }
            // The paints are rebuilt after the geometry so the stroke widths and colours are
            // re-applied to fresh paints; the redraw then reattaches the shader.
            initPaints()
            invalidate()
        }
    }

    /**
     * Only stores the flag; the change shows at the next redraw. setIsPrimaryCapVisible also
     * schedules one.
     */
    fun setPrimaryCapVisible(visible: Boolean) {
        isPrimaryCapVisible = visible
    }

    /**
     * Like setPrimaryCapVisible, this waits for the next redraw.
     */
    fun setSecondaryCapVisible(visible: Boolean) {
        isSecondaryCapVisible = visible
    }

    fun setIsPrimaryCapVisible(isPrimaryCapVisible: Boolean) {
        this.isPrimaryCapVisible = isPrimaryCapVisible
        postInvalidate()  // re-draw
    }

    fun setIsSecondaryCapVisible(isSecondaryCapVisible: Boolean) {
        this.isSecondaryCapVisible = isSecondaryCapVisible
        postInvalidate()  // re-draw
    }

    /**
     * Applied to indicatorPaint before the redraw.
     */
    fun setIndicatorColor(indicatorColor: Int) {
        this.indicatorColor = indicatorColor
        indicatorPaint.color = indicatorColor
        postInvalidate()
    }

    /**
     * Only redraws, with no requestLayout(), so the height capped in onMeasure changes only on a
     * later layout pass.
     */
    fun setIndicatorHeight(indicatorHeight: Float) {
        this.indicatorHeight = indicatorHeight
        postInvalidate()
    }

    /**
     * capSize is the radius of both caps.
     */
    fun setCapSize(size: Int) {
        capSize = size.toFloat()
        postInvalidate()  // re-draw
    }
}
