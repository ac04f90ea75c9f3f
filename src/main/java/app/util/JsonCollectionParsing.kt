/*
 * Maps org.json arrays and objects to lists through a function the caller passes in, and builds an
 * Action from its id array.
 */
package app.util

import json.JsonObject
import json.ParseException
import model.Action
import org.json.JSONArray
import org.json.JSONObject

public object JsonCollectionParsing {
    /**
     * A null array yields an empty list. Every element must be a JSON object, or getJSONObject
     * throws JSONException. Null results are dropped, so the list can be shorter than the array.
     */
    internal inline fun <T> mapJsonArray(array: JSONArray?, mapFn: (JSONObject) -> T): List<T> {
        return array?.let { nonNullArray ->
            val mapped = mutableListOf<T>()
            for (i in 0 until nonNullArray.length()) {
                val obj = nonNullArray.getJSONObject(i)
                val mappedObj = mapFn(obj)
                if (mappedObj != null) {
                    mapped.add(mappedObj)
                }
            }
            return mapped
        } ?: emptyList()
    }

    /**
     * Unlike mapJsonArray, this keeps null results. The function gets each value with its key, in
     * the order keys() returns them, and every value must be a JSON object.
     */
    internal fun <T> mapJsonObject(obj: JSONObject?, mapFn: (JSONObject, String) -> T): List<T> {
        return obj?.let { nonNullObj ->
            val mapped = mutableListOf<T>()
            val it = nonNullObj.keys()
            while (it.hasNext()) {
                val key = it.next()
                val obj = nonNullObj.getJSONObject(key)
                mapped.add(mapFn(obj, key))
            }
            return mapped
        } ?: emptyList()
    }

    internal fun parseAction(jsonObject: JsonObject): Action {
        try {
            // id is required and must be an array whose items are each read as a string.
            val id = jsonObject["id"]!!.asJsonArray().map { it.asString() }
            return Action(
                id,
            )
        } catch (e: IllegalStateException) {
            throw ParseException("Unable to parse json into type Action", e)
        } catch (e: NumberFormatException) {
            throw ParseException("Unable to parse json into type Action", e)
        } catch (e: NullPointerException) {
            throw ParseException("Unable to parse json into type Action", e)
        }
    }
}
