/*
 * Turns motion easing theme attributes into TimeInterpolator objects, and also answers two
 * questions about HTTP methods. resolveInterpolator reads a theme attribute. A cubic-bezier(...)
 * string becomes a four-point PathInterpolator, and a path(...) string is parsed into a Path for a
 * PathInterpolator. Any other string is loaded as an interpolator resource by id. The string
 * extensions recognise the call forms, parseControlPoint checks each bezier value, and the
 * constants give the lengths used to cut out the arguments.
 */
package app.util

import android.animation.TimeInterpolator
import android.content.Context
import android.graphics.Path
import android.util.TypedValue
import android.view.animation.AnimationUtils
import android.view.animation.PathInterpolator
import androidx.annotation.AttrRes
import androidx.core.graphics.PathParser
import com.google.android.material.resources.MaterialAttributes

object MotionUtils {

  private val String.isCallOfCubicBezier: Boolean
    get() = isCallOf(CUBIC_BEZIER_TAG)

  private val String.isCallOfPath: Boolean
    get() = isCallOf(PATH_TAG)

  /**
   * This is true only when the text starts with the tag plus "(" and ends with ")", so
   * "path(M0,0)" matches and "path (M0,0)" does not.
   */
  private fun String.isCallOf(tag: String): Boolean = startsWith("$tag(") && endsWith(CALL_END)

  fun allowsBody(method: String): Boolean {
    // Every method other than GET and HEAD counts as allowing a body, including unknown names, and
    // the comparison is case-sensitive.
    return method != "GET" && method != "HEAD"
  }

  fun hasBodyMethod(method: String): Boolean {
    // This is narrower than allowsBody: only these five exact upper-case names return true, so
    // OPTIONS allows a body here yet is not listed.
    return method == "POST" || method == "PATCH" || method == "PUT" || method == "DELETE" || method == "MOVE"
  }

  private fun Context.getIntAttr(@AttrRes attrRes: Int, defValue: Int): Int {
    // The default is returned when the attribute is missing or holds anything other than a decimal
    // integer, such as a hex integer.
    return MaterialAttributes.resolve(this, attrRes)?.takeIf { it.type == TypedValue.TYPE_INT_DEC }?.data
      ?: defValue
  }

  private fun resolveInterpolator(
    context: Context,
    @AttrRes attributeResId: Int,
    defaultInterpolator: TimeInterpolator
  ): TimeInterpolator {
    val easingValue = TypedValue()
    val hasThemeAttribute = context.theme.resolveAttribute(
      attributeResId,
      easingValue,
      /* resolveRefs= */ true
    )
    // A theme that does not define the attribute gets the caller's default instead of an error.
    if (!hasThemeAttribute) {
      return defaultInterpolator
    }
    require(easingValue.type == TypedValue.TYPE_STRING) {
      "Motion easing theme attribute must be an @interpolator resource for" +
        " ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes."
    }
    val easingValueString = easingValue.string.toString()
    return if (easingValueString.isCallOfCubicBezier || easingValueString.isCallOfPath) {
      if (easingValueString.isCallOfCubicBezier) {
        // For "cubic-bezier(0.2,0,0,1)" the cut starts at index 13 and stops before the final ")",
        // leaving "0.2,0,0,1", which splits into four points.
        val controlPointsString =
          easingValueString.substring(
            CUBIC_BEZIER_TAG.length + CALL_START.length,
            easingValueString.length - CALL_END.length
          )
        // Trailing empty entries are dropped, as with String.split in Java
        val controlPoints = controlPointsString.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
        require(controlPoints.size == 4) {
          "Motion easing theme attribute must have 4 control points if using bezier curve format;" +
            " instead got: ${controlPoints.size}"
        }
        val x1 = parseControlPoint(0, controlPoints)
        val y1 = parseControlPoint(1, controlPoints)
        val x2 = parseControlPoint(2, controlPoints)
        val y2 = parseControlPoint(3, controlPoints)
        PathInterpolator(x1, y1, x2, y2)
      } else if (easingValueString.isCallOfPath) {
        val pathString =
          easingValueString.substring(
            PATH_TAG.length + CALL_START.length,
            easingValueString.length - CALL_END.length
          )
        val path = Path()
        val pathData = PathParser.createNodesFromPathData(pathString)
        try {
          PathParser.nodesToPath(pathData, path)
        } catch (e: RuntimeException) {
          // The parse failure is wrapped so that the message shows the offending path data.
          throw RuntimeException("Error in parsing $pathString", e)
        }
        PathInterpolator(path)
      } else {
        throw IllegalArgumentException("Invalid motion easing type: $easingValueString")
      }
    } else {
      // The string matches neither call form, so it is treated as a resolved interpolator resource
      // and loaded by its resource id.
      AnimationUtils.loadInterpolator(context, easingValue.resourceId)
    }
  }

  private fun parseControlPoint(index: Int, controlPoints: Array<String>): Float {
    val cp = controlPoints[index].toFloat()
    // The bounds are inclusive: 0 and 1 pass, while 1.2 fails with an IllegalArgumentException.
    require(!(cp < 0.0f || cp > 1.0f)) {
      "Motion easing control point value must be between 0 and 1; instead got: $cp"
    }
    return cp
  }

  // call wrappers constants
  private const val CALL_START = "("
  private const val CALL_END = ")"
  private const val CUBIC_BEZIER_TAG = "cubic-bezier"
  private const val PATH_TAG = "path"
}
