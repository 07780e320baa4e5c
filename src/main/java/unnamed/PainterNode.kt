/*
 * Draws a color fill and an optional brush inside a shape, then the node's content on top. The
 * rectangle shape takes a direct path with no caching. Other shapes use an outline cached against
 * size, layout direction and shape. When any of these changes, a new outline is computed under
 * read observation and taken from pendingState. The shape is also published to semantics.
 */
package unnamed

class PainterNode : ModifierChain.Node(), DrawNode, ObserverNode, SemanticsNode {
    /**
     * Auto invalidation is off, so onReset requests the redraw itself.
     */
    override val shouldAutoInvalidate: kotlin.Boolean
        get() = false
    public lateinit var painter: Shape
    public var color: kotlin.Long = 0L
    public var image: Brush? = null
    public var alpha: kotlin.Float = 0f
    var lastSize: kotlin.Long = 0L
    var lastLayoutDirection: LayoutDirection? = null
    var lastPainterState: Outline? = null
    var lastPainter: Shape? = null
    var pendingState: Outline? = null

    override fun onReset() {
        // both packed float halves are NaN
        lastSize = 0x7FC000007FC00000L
        // Clearing these cache fields, together with the NaN size, makes the next non-rectangle
        // draw take the recompute branch.
        lastLayoutDirection = null
        lastPainterState = null
        lastPainter = null
        DrawNodes.invalidate(this)
    }

    override fun draw(drawScope: NodeDrawScope) {
        val ctx = drawScope.canvasScope
        // This is an identity check: only the RectangleShape instance skips outline resolution.
        if (painter === RectangleShape) {
            // An unspecified color draws no fill, but the brush below can still draw.
            if (!ColorBits.equal(color, ColorBits.UNSPECIFIED)) {
                drawScope.drawRect(color)
            }
            image?.let { img ->
                drawScope.drawRect(img, alpha = alpha)
            }
        } else {
            val st = run {
                // A change in size, layout direction or shape (by equality) triggers a recompute;
                // otherwise the cached outline is reused.
                if (!PackedSize.equal(ctx.size(), lastSize) || drawScope.layoutDirection !== lastLayoutDirection || lastPainter != painter) {
                    ObserverNodes.observeReads(this, PainterNodeLambda(this, 0, drawScope))
                    val pending = pendingState
                    // pendingState is cleared once taken, so it serves only this draw.
                    pendingState = null
                    return@run pending
                } else {
                    return@run lastPainterState!!
                }
            }
            // The cache keys are refreshed on every non-rectangle draw, so the next draw compares
            // against the current values.
            lastPainterState = st
            lastSize = ctx.size()
            lastLayoutDirection = drawScope.layoutDirection
            lastPainter = painter
            // Requires an outline here; a recompute that left pendingState null fails at this
            // point.
            st!!
            if (!ColorBits.equal(color, ColorBits.UNSPECIFIED)) {
                Outlines.drawOutline(drawScope, st, color)
            }
            image?.let { img ->
                val alpha = this.alpha
                val drawOptions = FillStyle
                when (st) {
                    is Outline.Rectangle -> {
                        val bounds = st.rect
                        // left and top packed into one long
                        val topLeft = bounds.left.toRawBits().toLong() shl 32 or (bounds.top.toRawBits().toLong() and 0xffffffffL)
                        drawScope.drawRect(img, topLeft, Outlines.sizeOf(bounds), alpha, drawOptions, null, 3)
                    }
                    is Outline.Rounded -> {
                        val outline = st.path
                        // A rounded outline that carries a path is drawn as that path; otherwise
                        // it is drawn as a round rect.
                        if (outline != null) {
                            drawScope.drawPath(outline, img, alpha, drawOptions, 3)
                        } else {
                            val rrect = st.roundRect
                            // Only the top-left corner's x radius is used, for both radii of every
                            // corner. For example, an x radius of 8 gives 8 by 8 corners.
                            val cornerRadiusX = Float.fromBits((rrect.topLeftCornerRadius shr 32).toInt())
                            // pairs of floats packed into one long each
                            val topLeft = rrect.left.toRawBits().toLong() shl 32 or (rrect.top.toRawBits().toLong() and 0xffffffffL)
                            val size = rrect.width().toRawBits().toLong() shl 32 or (rrect.height().toRawBits().toLong() and 0xffffffffL)
                            val cornerRadius = cornerRadiusX.toRawBits().toLong() shl 32 or (cornerRadiusX.toRawBits().toLong() and 0xffffffffL)
                            drawScope.drawRoundRect(img, topLeft, size, cornerRadius, alpha, drawOptions)
                        }
                    }
                    is Outline.Generic -> {
                        val path = st.path
                        drawScope.drawPath(path, img, alpha, drawOptions, 3)
                    }
                    else -> {
                        // An unknown outline kind fails the precondition, and the return skips
                        // drawing the content.
                        Preconditions.fail()
                        return
                    }
                }
            }
        }
        // The content is drawn last, so it sits above the fill and the brush.
        drawScope.drawContent()
    }

    override fun applySemantics(semantics: SemanticsConfig) {
        SemanticsShapes.setShape(semantics, painter)
    }
}
