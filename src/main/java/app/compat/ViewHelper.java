/*
 * Static helpers that forward a scroll velocity and a stylus handwriting flag to platform objects.
 */
package app.compat;

import android.view.inputmethod.EditorInfo;

import androidx.core.widget.NestedScrollView;

public abstract class ViewHelper {

    public static void setScrollVelocity(NestedScrollView scrollView, float velocity) {
        // LinkageError also covers NoSuchMethodError, so a runtime without this method just skips
        // the call.
        try {
            scrollView.setFrameContentVelocity(velocity);
        } catch (LinkageError e) {
            // Ignored when the method is missing at runtime
        }
    }

    public static void setStylusHandwriting(EditorInfo editorInfo, boolean flag) {
        editorInfo.setStylusHandwritingEnabled(flag);
    }
}
