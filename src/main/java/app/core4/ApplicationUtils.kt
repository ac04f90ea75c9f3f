/*
 * Builds an Application2 from Gson data and loads drawables through the shared DrawableLoader
 * instance.
 */
package app.core4

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import app.drawables.DrawableLoader
import app.model.Application2
import com.google.gson.JsonObject
import com.google.gson.JsonParseException

fun parseApplication(json: JsonObject): Application2 {
	return try {
		// "id" must be present as a string; "current_locale" may be absent, which leaves locale
		// null.
		Application2(
			ID = json.get("id").asString,
			locale = json.get("current_locale")?.asString
		)
	} catch (cause: IllegalStateException) {
		throw JsonParseException("Unable to parse json into type Application", cause)
	} catch (cause: NumberFormatException) {
		throw JsonParseException("Unable to parse json into type Application", cause)
	} catch (cause: NullPointerException) {
		throw JsonParseException("Unable to parse json into type Application", cause)
	}
}

fun loadDrawable(context: Context, @DrawableRes resId: Int): Drawable? {
	// Passes on whatever the loader returns for this resource id, so callers must handle a null
	// Drawable.
	return DrawableLoader.instance().load(context, resId)
}
