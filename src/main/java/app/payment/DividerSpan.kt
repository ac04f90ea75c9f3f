/*
 * Draws a span's text followed by a divider symbol: getSize reserves the text width plus spacing,
 * and draw paints the text, then paints the symbol inside that extra gap.
 */
package app.payment

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

class DividerSpan(
    val dividerSymbol: String,
    val spacing: Int): ReplacementSpan() {
    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
        val textWidth = paint.measureText(dividerSymbol)
        // The symbol is centered in the extra space after the text
        canvas.drawText(dividerSymbol, paint.measureText(text, start, end) + (spacing - textWidth) / 2 + x, y.toFloat(), paint)
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fmi: Paint.FontMetricsInt?): Int {
        // The width is rounded to whole pixels. For example, text 40.4 wide with spacing 12
        // reports 52.
        return (paint.measureText(text, start, end) + spacing).roundToInt()
    }
}
