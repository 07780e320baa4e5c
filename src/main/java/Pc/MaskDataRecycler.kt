package Pc

import com.dorvedor.mon.data.objects.MaskData

/**
 * Frees what a mask catalogue holds beyond its JSON. The catalogue here holds only text (its images
 * load through Picasso's cache), so there is nothing to free.
 */
object MaskDataRecycler {
    fun recycle(maskData: MaskData?) = Unit
}
