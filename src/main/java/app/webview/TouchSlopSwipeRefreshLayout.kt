/*
 * Lets swipe-to-refresh give up multi-touch and sideways drags to child views. A second pointer,
 * or a move farther than the touch slop horizontally from the ACTION_DOWN x position, is never
 * intercepted.
 */
package app.webview

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class TouchSlopSwipeRefreshLayout(context: Context) : SwipeRefreshLayout(context, null) {
    val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Reset on each ACTION_DOWN; later moves are measured against it.
     */
    var lastTouchX: Float = 0.toFloat()

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = when {
        // Check if multi-touch (eg. zoom gesture), or if this is a horizontal scroll
        event.pointerCount > 1 -> false
        event.action == MotionEvent.ACTION_DOWN -> {
            lastTouchX = event.x
            super.onInterceptTouchEvent(event)
        }
        event.action == MotionEvent.ACTION_MOVE && abs(event.x - lastTouchX) > touchSlop -> false
        else -> super.onInterceptTouchEvent(event)
    }
}
