/*
 * Turns a URI string into a map of its query parameters, and parses long-task JSON into zg.a5_2.
 */
package app.core4

import android.net.Uri
import gm.JsonObject
import gm.JsonParseException

object UriQueryParser {
    @JvmStatic
    fun parseQueryParams(uriString: String): Map<String, String> {
        val uri = Uri.parse(uriString)

        // Uri.getQueryParameterNames throws for opaque URIs, so those URIs return an empty map
        // here instead.
        val safeUri = if (uri.isHierarchical) uri else null

        if (safeUri == null) return emptyMap()

        val queryParams = safeUri.queryParameterNames

        // Keys keep their order of first appearance, and each one maps to its first decoded value.
        // ?a=1&a=2 gives a=1, and a key with no value gives "".
        return queryParams
            .associateWith { key ->
                safeUri.getQueryParameter(key).orEmpty()
            }
    }

    @JvmStatic
    fun parseLongTask(javaClass: JsonObject): zg.a5_2 {
        try {
            // count is the only field and it is required. A missing or non-numeric value leaves as
            // JsonParseException.
            val count = javaClass
                .get("count")
                .asLong
            val longTask = zg.a5_2(count)
            return longTask
        } catch (e: IllegalStateException) {
            throw JsonParseException("Unable to parse json into type LongTask", e)
        } catch (e: NumberFormatException) {
            throw JsonParseException("Unable to parse json into type LongTask", e)
        } catch (e: NullPointerException) {
            throw JsonParseException("Unable to parse json into type LongTask", e)
        }
    }

}
