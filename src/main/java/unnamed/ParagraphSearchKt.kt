/*
 * Finds paragraphs in an ordered list by character index or by vertical offset using binary
 * search, and walks the paragraphs that overlap a packed range. Also folds pairs of rendered type
 * strings that differ only by a mutable or array-variance prefix. Each search treats a pair of zhc
 * fields as a half-open range: b..c, d..e or f..g. The searches assume these ranges are sorted and
 * do not overlap.
 */
package unnamed

import java.util.ArrayList

@JvmField
val combinedHandlers = y0f(w0f(), x0f())

/**
 * Finds the paragraph whose index range contains [index].
 */
fun findParagraphIndex(index: Int, paragraphs: List<zhc>): Int {
    val last = paragraphs.last()
    if (index > last.c) {
        v88.a("Index $index should be less or equal than last line's end ${last.c}")
    }
    // An index at the last end c belongs to the last paragraph.
    if (index == last.c) return paragraphs.size - 1

    var high = paragraphs.size - 1
    var low = 0
    var mid = -1

    while (low <= high) {
        // ushr 1 halves the sum correctly even if low + high overflows Int.
        mid = (low + high) ushr 1

        val direction = when {
            // For ranges [0,5) and [5,9) and index 7, mid 0 gives -1, so low becomes 1. Then mid 1
            // contains 7, and 1 is returned.
            paragraphs[mid].b > index -> 1
            paragraphs[mid].c <= index -> -1
            else -> 0
        }

        if (direction < 0) {
            low = mid + 1
        } else if (direction > 0) {
            high = mid - 1
        } else {
            return mid
        }
    }
    mid = -(low + 1)

    if (mid < 0 || mid >= paragraphs.size) {
        v88.a(
            "Found paragraph index $mid should be in range [0, ${paragraphs.size}).\n" +
                "Debug info: index=$index, paragraphs=[${nm9.b(paragraphs, null, o3b(), 31)}]"
        )
    }

    return mid
}

/**
 * Finds the paragraph whose offset range contains [index].
 */
fun binarySearchParagraph(index: Int, paragraphs: List<zhc>): Int {
    // Runs the same search on the d..e bounds but does no validation. On a miss it returns
    // -(insertion point + 1), e.g. -4 for an index past all three ranges of a three-paragraph
    // list.
    var high = paragraphs.lastIndex
    var low = 0
    while (low <= high) {
        val mid = (low + high).ushr(1)
        val midVal = paragraphs[mid]

        val direction = when {
            midVal.d > index -> 1
            midVal.e <= index -> -1
            else -> 0
        }

        if (direction < 0) {
            low = mid + 1
        } else if (direction > 0) {
            high = mid - 1
        } else {
            return mid // key found
        }
    }
    return -(low + 1) // key not found
}

fun ArrayList<zhc>.findParagraphIndexByOffset(offset: Float): Int {
    // Offsets at or below zero clamp to the first paragraph, and offsets at or above the last g
    // clamp to the last one. The search therefore runs only for interior offsets.
    if (offset <= 0) return 0
    if (offset >= last().g) return lastIndex

    // Returns the index whose f..g range holds the offset, or a negative insertion value if the
    // offset falls in a gap between ranges.
    val index = binarySearch {
        when {
            it.f > offset -> 1
            it.g <= offset -> -1
            else -> 0
        }
    }

    return index
}

inline fun ArrayList<zhc>.forEachParagraphInRange(range: Long, block: zhc.() -> Unit) {
    // Starts at the paragraph holding the position s7h.f takes from range, and stops at the first
    // paragraph whose b reaches s7h.e's value.
    val startParagraphIndex = findParagraphIndex(s7h.f(range), this)

    for (i in startParagraphIndex until size) {
        val paragraph = get(i)
        if (paragraph.b >= s7h.e(range)) break

        // A paragraph whose b equals its c covers no characters and is skipped.
        if (paragraph.b != paragraph.c) {
            block(paragraph)
        }
    }
}

/**
 * Folds a lower and an upper rendered type that differ only by a mutable-collection
 * or array-variance prefix into one rendering; returns null when neither prefix fits.
 */
fun foldMutableOrArrayTypes(
    lower: String,
    upper: String,
    collectionsPrefix: () -> String,
    arrayPrefix: () -> String,
    transform: (String) -> String,
): String? {
    // Tries three folds in order and returns the first match. arrayPrefix is called only if both
    // collection folds fail.
    val prefix = collectionsPrefix()
    // With prefix kotlin.collections., MutableList<T> and List<T> fold to
    // kotlin.collections.(Mutable)List<T>.
    val mutable = foldPrefixedTypes(lower, prefix + "Mutable", upper, prefix, prefix + "(Mutable)")
    if (mutable != null) {
        return mutable
    }
    // The first fold misses map entries because its rests, Map.MutableEntry<K, V> and Map.Entry<K,
    // V>, differ, so this dedicated fold is needed.
    val mapEntry = foldPrefixedTypes(
        lower,
        prefix + "MutableMap.MutableEntry",
        upper,
        prefix + "Map.Entry",
        prefix + "(Mutable)Map.(Mutable)Entry"
    )
    if (mapEntry != null) {
        return mapEntry
    }
    val array = arrayPrefix()
    // transform is applied to each Array fragment, so with an identity transform Array<String> and
    // Array<out String> fold to Array<(out) String>.
    val arrays = foldPrefixedTypes(
        lower,
        array + transform("Array<"),
        upper,
        array + transform("Array<out "),
        array + transform("Array<(out) ")
    )
    if (arrays != null) {
        return arrays
    }
    return null
}

fun joinSegments(segments: List<iib>): String {
    val builder = StringBuilder()
    for (segment in segments) {
        // The dot goes only between segments, so an empty list gives an empty string and a single
        // segment gets no dot.
        if (builder.length > 0) {
            builder.append(".")
        }
        builder.append(wj3.c(segment))
    }
    return builder.toString()
}

fun foldPrefixedTypes(
    lower: String,
    lowerPrefix: String,
    upper: String,
    upperPrefix: String,
    foldedPrefix: String,
): String? {
    if (lower.startsWith(lowerPrefix) && upper.startsWith(upperPrefix)) {
        val lowerRest = lower.substring(lowerPrefix.length)
        val upperRest = upper.substring(upperPrefix.length)
        val folded = foldedPrefix + lowerRest
        if (lowerRest == upperRest) {
            return folded
        }
        // When the remainders differ only by ?, a trailing ! marks the fold, e.g. String and
        // String? give folded String!.
        if (differsOnlyInNullability(lowerRest, upperRest)) {
            return "$folded!"
        }
    }
    return null
}

fun differsOnlyInNullability(lower: String, upper: String): Boolean {
    // Passes if upper with every ? removed equals lower, if upper is lower plus ?, or if upper is
    // lower in parentheses plus ?. For example, List<String> against List<String?> passes the
    // first test.
    return lower == upper.replace("?", "") || upper.endsWith("?") && "$lower?" == upper ||
        "($lower)?" == upper
}
