/*
 * Draws a square band centred at half the element's width on both axes, using the size packed in
 * the draw scope; offset, stroke width and colour are fixed at construction, and both squares go
 * into one path painted in a single call.
 */
package app.ui.screen

import i3.h_2
import i3.j_2
import app.util.af_2

class BorderDrawer(
    private val offset: Float,
    private val strokeWidth: Float,
    private val color: Long,
) : (k3.d_2) -> Unit {

    // Adds two nested squares centred at half the element's width: the inner one reaches `offset`
    // beyond that half width, the outer one `strokeWidth` further, and fills the path with `color`.
    override fun invoke(drawScope: k3.d_2) {
        // The width is the float in the upper 32 bits of the packed size, so a width of 200 gives
        // a centre of 100.
        val center = Float.fromBits((drawScope.e() shr 32).toInt()) / 2.0f
        val innerRadius = offset + center
        val outerRadius = strokeWidth + innerRadius
        val path: h_2 = j_2.a()
        path.h(1)
        val outerStart = center - outerRadius
        // Both halves hold the same float, so each corner lies on the diagonal and the shape stays
        // square; with centre 100 and outer radius 114, the corner is at (-14, -14).
        val outerTopLeft = (outerStart.toRawBits().toLong() shl 32) or (outerStart.toRawBits().toLong() and 0xffffffffL)
        val outerEnd = outerRadius + center
        h_2.a(path, af_2.a(outerTopLeft, (outerEnd.toRawBits().toLong() shl 32) or (outerEnd.toRawBits().toLong() and 0xffffffffL)))
        val innerStart = center - innerRadius
        val innerTopLeft = (innerStart.toRawBits().toLong() shl 32) or (innerStart.toRawBits().toLong() and 0xffffffffL)
        val innerEnd = center + innerRadius
        val innerEndBits = innerEnd.toRawBits().toLong()
        h_2.a(path, af_2.a(innerTopLeft, (innerEnd.toRawBits().toLong() and 0xffffffffL) or (innerEndBits shl 32)))
        drawScope.i0(path, color)
    }
}
