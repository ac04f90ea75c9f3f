/*
 * Read-only access to a frame's bounding rectangle, corner points, format, orientation and label.
 */
package app.frame;

import android.graphics.Point;
import android.graphics.Rect;

public interface FrameInfo {
    Rect getBounds();
    Point[] getCorners();
    int getFormat();
    int getOrientation();
    String getLabel();
}
