/*
 * Declares the hooks a drag-handling component calls to decide which child view to capture, limit
 * where it moves, and react to position changes and release. A companion parses Synthetics from a
 * Gson object.
 */
package app.util

import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import zg.Synthetics

public abstract class ViewDragCallback {
    public abstract fun tryCaptureView(
        child: View,
        pointerId: Int,
    ): Boolean

    public abstract fun onViewDragStateChanged(state: Int)

    public abstract fun onViewPositionChanged(
        changedView: View,
        left: Int,
        top: Int,
    )

    /**
     * The body is empty, so subclasses override it only when they need to react to a capture.
     */
    public open fun onViewCaptured(
        capturedChild: View,
        activePointerId: Int,
    ) {
    }

    public abstract fun onViewReleased(
        releasedChild: View,
        xvel: Float,
        yvel: Float,
    )

    public open fun getViewVerticalDragRange(child: View): Int = 0

    /**
     * Both drag ranges default to 0. The horizontal one takes no view, so its result cannot vary
     * per child.
     */
    public open fun getViewHorizontalDragRange(): Int = 0

    public abstract fun clampViewPositionHorizontal(
        child: View,
        left: Int,
    ): Int

    public abstract fun clampViewPositionVertical(
        child: View,
        top: Int,
    ): Int

    internal companion object {
        /**
         * test_id and result_id are required and injected is optional. A missing required key
         * makes !! throw NullPointerException, which is reported as Gson's JsonParseException with
         * the cause kept.
         */
        fun parseSynthetics(jsonObject: JsonObject): Synthetics {
            try {
                val testId = jsonObject["test_id"]!!.asString
                val resultId = jsonObject["result_id"]!!.asString
                val injected = jsonObject["injected"]?.asBoolean
                return Synthetics(
                    testId,
                    resultId,
                    injected,
                )
            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Synthetics", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Synthetics", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Synthetics", e)
            }
        }
    }
}
