/*
 * Finds the Application behind any Context and passes it with a Class to InstanceFactory, and
 * parses an Action from Gson data.
 */
package app.core4

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import app.model.Action
import app.util.InstanceFactory
import com.google.gson.JsonObject
import com.google.gson.JsonParseException

fun findApplicationInstance(context: Context, type: Class<*>): Any? {
	// If applicationContext is not the Application, baseContext is followed through wrappers until
	// an Application or a non-wrapper is reached; a non-wrapper makes error() throw
	// IllegalStateException.
	val application = when (val ctx = context.applicationContext) {
		is Application -> ctx
		else -> {
			var baseContext: Context = ctx
			while (baseContext is ContextWrapper && baseContext !is Application)
				baseContext = baseContext.baseContext

			if (baseContext is Application)
				baseContext
			else
				error("Could not find an Application in the given context: $ctx")
		}
	}

	return InstanceFactory.create(type, application)
}

fun parseAction(json: JsonObject): Action {
	return try {
		// "id" must be a JSON array; each element becomes one string in users, and a missing field
		// ends in JsonParseException.
		Action(
			users = json.get("id").asJsonArray.map { data -> data.asString }
		)
	} catch (cause: IllegalStateException) {
		throw JsonParseException("Unable to parse json into type Action", cause)
	} catch (cause: NumberFormatException) {
		throw JsonParseException("Unable to parse json into type Action", cause)
	} catch (cause: NullPointerException) {
		throw JsonParseException("Unable to parse json into type Action", cause)
	}
}
