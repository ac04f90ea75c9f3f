/*
 * Draws a divider drawable below list rows in a RecyclerView, spanning the width inside the list's
 * horizontal padding.
 */
package app.payment

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class DividerDecoration(val divider: Drawable) : RecyclerView.ItemDecoration() {
  // Draws the divider below each child except for the last adapter item
  override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    val left = parent.paddingLeft
    val right = parent.width - parent.paddingRight
    // Subtracting one excludes the last item, so with zero or one items nothing is drawn.
    val childCount = parent.adapter!!.itemCount - 1

    for (i in 0 until childCount) {
      val child = parent.getChildAt(i)
      if (child != null) {
        val layoutParams = child.layoutParams as RecyclerView.LayoutParams
        // Bottom 200, margin 8 and intrinsic height 2 give bounds 208 to 210.
        val top = child.bottom + layoutParams.bottomMargin
        val bottom = divider.intrinsicHeight + top
        divider.setBounds(left, top, right, bottom)
        divider.draw(canvas)
      }
    }
  }
}
