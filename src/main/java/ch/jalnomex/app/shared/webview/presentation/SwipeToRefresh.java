/*
 * SwipeRefreshLayout that gives up a gesture once it moves sideways past the system touch slop, so
 * horizontal drags reach the child. It records the x position at touch down and compares each move
 * against it.
 */
package ch.jalnomex.app.shared.webview.presentation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class SwipeToRefresh extends SwipeRefreshLayout {
    public float lastTouchX;
    public final int touchSlop;

    public SwipeToRefresh(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setColorSchemeResources(2131034168);
        // Scaled to the device's density by ViewConfiguration.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // Lets horizontal drags pass through to the child instead of starting a refresh
    @Override // SwipeRefreshLayout, android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Multi-touch gestures are never intercepted.
        if (motionEvent.getPointerCount() > 1) {
            return false;
        }
        int action = motionEvent.getAction();
        // 0 is ACTION_DOWN and 2 is ACTION_MOVE. With a slop of 8 px, a 10 px sideways move
        // returns false.
        if (action == 0) {
            this.lastTouchX = motionEvent.getX();
        } else if (action == 2) {
            if (Math.abs(motionEvent.getX() - this.lastTouchX) > this.touchSlop) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
}
