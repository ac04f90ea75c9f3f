/*
 * Parses a PreviousRect from Gson numbers and builds readable names for resource ids and view
 * classes.
 */
package app.core4

import android.content.Context
import android.content.res.Resources
import android.view.View
import app.model.PreviousRect
import app.resolve.ResolveContext
import app.view.ViewTarget
import com.google.gson.JsonObject
import com.google.gson.JsonParseException

fun parsePreviousRect(json: JsonObject): PreviousRect {
	return try {
		// All four fields are required, and each keeps the Number Gson returns instead of a fixed
		// numeric type.
		PreviousRect(
			x = json.get("x").asNumber,
			y = json.get("y").asNumber,
			width = json.get("width").asNumber,
			height = json.get("height").asNumber
		)
	} catch (cause: IllegalStateException) {
		throw JsonParseException("Unable to parse json into type PreviousRect", cause)
	} catch (cause: NumberFormatException) {
		throw JsonParseException("Unable to parse json into type PreviousRect", cause)
	} catch (cause: NullPointerException) {
		throw JsonParseException("Unable to parse json into type PreviousRect", cause)
	}
}

fun resolveView(ctx: ResolveContext?, target: ViewTarget) {
	val view = target.ref.get() as View?
}

fun Context?.getResourceName(resId: Int): String {
	return try {
		// A null context, null resources or an unknown id falls back to hex, so 255 gives "0xff".
		this?.resources?.getResourceEntryName(resId) ?: "0x${resId.toString(16)}"
	} catch (ignore: Resources.NotFoundException) {
		"0x${resId.toString(16)}"
	}
}

fun View.getViewName(): String {
	// canonicalName is null for anonymous and local classes, so the simple name is used for them.
	return javaClass.canonicalName ?: javaClass.simpleName
}
