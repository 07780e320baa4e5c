/*
 * Drawing helpers that work on sizes and offsets packed into a Long, with the first value in the
 * high 32 bits and the second in the low 32. One records a draw node into a new layer at a scaled
 * pixel size. One runs a drawing block under an optional clip, a translation and a uniform scale,
 * and restores the canvas afterwards. One fills a rectangle with a brush or, when there is none,
 * with a color.
 */
package unnamed

fun LayerHost.drawCachedLayer(
    blockDrawCallback: DrawNode,
    boundsOffset: Float,
    boundsSize: Long,
    geometryScale: Long
): DrawLayer? {
    val widthPixels = IntSizeConversions.toIntSize(SizeScaling.scale(boundsOffset, boundsSize))
    // Both width and height must be positive; a zero-sized result creates no layer and returns
    // null.
    return if ((widthPixels shr 32).toInt() > 0 && (widthPixels and 0xFFFF_FFFFL).toInt() > 0) {
        val backgroundColor = (NodeLocals.currentValueOf(
            blockDrawCallback,
            LocalKeys.drawLayerFactory
        ) as DrawLayerFactory).createLayer()
        this.record(widthPixels, LayerDrawCallback(blockDrawCallback, boundsOffset, geometryScale), backgroundColor)
        backgroundColor
    } else null
}

fun drawWithTransform(
    fillColor: DrawScope,
    dstSize: Long,
    srcSize: Long,
    srcOffset: Boolean,
    transform: (DrawScope) -> Unit
) {
    // Takes the larger of the width and height ratios so the source covers the whole area; for
    // example, a 200x100 area and a 100x100 source give max(2, 1) = 2.
    val scale = maxOf(
        Float.fromBits((fillColor.size() shr 32).toInt()) / Float.fromBits((srcSize shr 32).toInt()),
        Float.fromBits((fillColor.size() and 0xFFFF_FFFFL).toInt()) / Float.fromBits((srcSize and 0xFFFF_FFFFL).toInt())
    )
    val width = Float.fromBits((fillColor.size() shr 32).toInt())
    val height = Float.fromBits((fillColor.size() and 0xFFFF_FFFFL).toInt())
    val drawContext = fillColor.drawContext()
    val previousSize = drawContext.size()
    drawContext.canvas().save()
    try {
        val colorSpace = drawContext.transform
        if (srcOffset) {
            colorSpace.clipRect(0f, 0f, width, height, 1)
        }
        // No translation when a coordinate of the offset is not finite or the offset is zero
        val skipOffset =
            ((0x7F80_0000_7F80_0000L xor (dstSize and 0x7F80_0000_7F80_0000L)) - 0x1_0000_0001L) and
                0x8000_0000_8000_0000UL.toLong() != 0L ||
                Offsets.areEqual(dstSize, 0L)
        // Both branches scale about the origin and restore the canvas and size in finally blocks,
        // so the block's own transforms do not stay applied.
        if (skipOffset) {
            val scaleContext = fillColor.drawContext()
            val scaleSize = scaleContext.size()
            scaleContext.canvas().save()
            try {
                scaleContext.transform.scale(scale, scale, 0L)
                transform(fillColor)
            } finally {
                scaleContext.canvas().restore()
                scaleContext.setSize(scaleSize)
            }
        } else {
            val clipX = Float.fromBits((dstSize shr 32).toInt())
            val clipY = Float.fromBits((dstSize and 0xFFFF_FFFFL).toInt())
            fillColor.drawContext().transform.translate(clipX, clipY)
            try {
                val scaleContext = fillColor.drawContext()
                val scaleSize = scaleContext.size()
                scaleContext.canvas().save()
                try {
                    scaleContext.transform.scale(scale, scale, 0L)
                    transform(fillColor)
                } finally {
                    scaleContext.canvas().restore()
                    scaleContext.setSize(scaleSize)
                }
            } finally {
                // Reverses the translation even when the block throws.
                fillColor.drawContext().transform.translate(-clipX, -clipY)
            }
        }
    } finally {
        DrawContexts.restore(drawContext, previousSize)
    }
}

fun DrawScope.drawLabel(
    decoder: RectFill,
    position: DrawParams,
    offset: Long,
    size: Long
) {
    val canvasColor = decoder.brush
    // A brush takes precedence, and the color is used only when no brush is set.
    if (canvasColor != null) {
        drawBrushRect(brush = canvasColor, topLeft = offset, size = size, blendMode = decoder.blendMode)
    } else {
        drawColorRect(color = decoder.color, topLeft = offset, size = size, blendMode = decoder.blendMode)
    }
}
