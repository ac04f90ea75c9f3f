/*
 * Draws a drawable inline in text. getSize reports the drawable's right bound as the width and
 * copies the paint's font metrics, so the icon leaves the line height unchanged.
 */
package app.payment

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan

class IconSpan(private val drawable: Drawable, private val itemHeight: Int) : DynamicDrawableSpan() {
    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.save()
        val centerX = drawable.bounds
        // The icon is centred on the text's middle, then shifted down by itemHeight. With ascent
        // -20, descent 5 and height 10, the top lands 12.5 above y.
        canvas.translate(x, (paint.fontMetricsInt.let { it.ascent + it.descent } - centerX.height()) / 2f + y + itemHeight)
        drawable.draw(canvas)
        // Restoring undoes the translate, so later drawing is not offset.
        canvas.restore()
    }

    override fun getDrawable(): Drawable {
        return drawable
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val measuredWidth = drawable.bounds
        fm?.run {
            val metrics = paint.fontMetricsInt
            this.ascent = metrics.ascent
            this.descent = metrics.descent
            this.top = metrics.top
            this.bottom = metrics.bottom
        }
        return measuredWidth.right
    }
}
