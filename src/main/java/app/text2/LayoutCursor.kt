/*
 * Holds one float and one int key, and its use depends on which constructor built it. With an
 * x0_2, accumulate adds each result into total. With a j_2, total caches the last horizontal
 * position looked up, under cacheKey. Calling the method that does not match the constructor fails
 * the cast on source.
 */
package app.text2

import app.payment.flow.x0_2
import o4.j_2

public class LayoutCursor {
    var total: Float
    var cacheKey: Int
    val source: Any

    constructor(key: Int, extractor: x0_2) {
        total = 0f
        cacheKey = key
        source = extractor
    }

    constructor(provider: j_2) {
        total = 0f
        source = provider
        // -1 matches no key built from a non-negative index, so the first lookup always asks the
        // provider.
        cacheKey = -1
    }

    fun getHorizontalPosition(index: Int, isLineLeft: Boolean, calculateIfNotCached: Boolean, isRtl: Boolean): Float {
        val provider = source as j_2
        var isBoundary = false
        if (isLineLeft) {
            val line = o4.g_2.d(provider.f, index, isLineLeft)
            // A boundary is only detected when isLineLeft is true.
            if (index == provider.f.getLineStart(line) || index == provider.f(line)) {
                isBoundary = true
            }
        }

        val offset = if (isRtl) requireBoundary(isBoundary) else resolve(isBoundary)
        // The offset is always 0 to 3, so the key packs index and flags together. For example,
        // index 5, RTL and not at a boundary gives 21.
        val key = index * 4 + offset
        if (cacheKey == key) {
            return total
        }

        val position = if (isRtl) {
            provider.h(index, isLineLeft)
        } else {
            provider.i(index, isLineLeft)
        }

        // When this is false, the position is still returned, but the previous cache entry stays.
        if (calculateIfNotCached) {
            total = position
            cacheKey = key
        }

        return position
    }

    private fun requireBoundary(isBoundary: Boolean): Int {
        return if (isBoundary) 0 else 1
    }

    private fun resolve(isBoundary: Boolean): Int {
        return if (isBoundary) 2 else 3
    }

    suspend fun accumulate(delta: Float) {
        val extractor = source as x0_2
        val v = extractor.invoke(delta)
        // The extractor must return a Number.
        total += (v as Number).toFloat()
    }
}
