/*
 * Converts JSON into app values. parseDevice reads a gm.JsonObject into a Device. jsonToMap,
 * jsonToList and jsonObjectToMap turn org.json trees into plain HashMap and ArrayList structures.
 * The last two call each other recursively, so nested objects and arrays at any depth become
 * nested maps and lists. Other values, such as strings, numbers and the JSONObject.NULL sentinel,
 * are kept unchanged.
 */
package app.util

import ch.Device
import gm.JsonObject
import gm.ParseException
import org.json.JSONArray
import org.json.JSONObject

object JsonParsers {
    /**
     * All three fields are optional, and a missing key gives null. IllegalStateException,
     * NumberFormatException and NullPointerException raised while reading are rewrapped as
     * ParseException with the original as cause.
     */
    fun parseDevice(value: JsonObject): Device {
        try {
            return Device(
                architecture = value["architecture"]?.asString(),
                brand = value["brand"]?.asString(),
                model = value["model"]?.asString(),
            )
        } catch (e: IllegalStateException) {
            throw ParseException("Unable to parse json into type Device", e)
        } catch (e: NumberFormatException) {
            throw ParseException("Unable to parse json into type Device", e)
        } catch (e: NullPointerException) {
            throw ParseException("Unable to parse json into type Device", e)
        }
    }

    fun jsonToMap(json: JSONObject): HashMap<String, Any?> {
        var retMap: HashMap<String, Any?> = HashMap()

        // This is an identity check against the NULL sentinel; in that case the result is an empty
        // map.
        if (json !== JSONObject.NULL) {
            retMap = jsonObjectToMap(json)
        }
        return retMap
    }

    fun jsonToList(array: JSONArray): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        var i = 0
        val count = array.length()
        while (i < count) {
            // The index stays below length(), so the get never goes out of range; nested
            // containers are converted before being added.
            var value: Any? = array[i]
            if (value is JSONArray) {
                value = jsonToList(value)
            } else if (value is JSONObject) {
                value = jsonObjectToMap(value)
            }
            list.add(value)
            i++
        }
        return list
    }

    fun jsonObjectToMap(jsonObject: JSONObject): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Example: {"a":[1,{"b":2}]} becomes a map of a to the list [1, map of b to 2].
            var value: Any? = jsonObject[key]
            if (value is JSONArray) {
                value = jsonToList(value)
            } else if (value is JSONObject) {
                value = jsonObjectToMap(value)
            }
            map[key] = value
        }
        return map
    }
}
