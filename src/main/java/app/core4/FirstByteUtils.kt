/*
 * Parses FirstByte timing data from Gson and gives ErrorLogger a reportError helper that packs
 * request details into a context map.
 */
package app.core4

import analytics.AppError
import analytics.ErrorLogger
import app.async.WebViewPageType
import app.model.FirstByte
import com.google.gson.JsonObject
import com.google.gson.JsonParseException

fun parseFirstByte(json: JsonObject): FirstByte {
	return try {
		// Both fields are required and read as Long; a non-numeric string throws
		// NumberFormatException, which is wrapped below.
		FirstByte(
			duration = json.get("duration").asLong,
			start = json.get("start").asLong
		)
	} catch (cause: IllegalStateException) {
		throw JsonParseException("Unable to parse json into type FirstByte", cause)
	} catch (cause: NumberFormatException) {
		throw JsonParseException("Unable to parse json into type FirstByte", cause)
	} catch (cause: NullPointerException) {
		throw JsonParseException("Unable to parse json into type FirstByte", cause)
	}
}

fun ErrorLogger.reportError(
	error: AppError,
	sourceUrl: String? = null,
	requestUrl: String? = null,
	errorCode: Int? = null,
	pageType: WebViewPageType
) {
	// Null arguments stay in the map as null values under their keys, and the page type is stored
	// by its value under "context".
	report(error, context = mapOf(
		"sourceUrl" to sourceUrl,
		"requestUrl" to requestUrl,
		"context" to pageType.value,
		"errorCode" to errorCode
	))
}
