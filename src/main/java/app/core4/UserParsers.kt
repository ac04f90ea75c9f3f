/*
 * Parses a user JSON object into UserData. id, name, email and anonymous_id become optional
 * strings, and any other key not in UserData.RESERVED_PROPERTIES is kept raw in additional.
 * Parsing failures of three exception types are rethrown as JsonParseException.
 */
package app.core4

import gm.JsonObject
import gm.JsonParseException
import zg.UserData

object UserParsers {
    const val NONE = 0

    fun parseUsr(v: JsonObject): UserData {
        try {
            val id = v.r("id")?.m()
            val name = v.r("name")?.m()
            val email = v.r("email")?.m()
            val anonymousId = v.r("anonymous_id")?.m()
            val additional = LinkedHashMap<String, Any?>()
            // Iteration follows the object's entry order, and LinkedHashMap keeps that order in
            // additional.
            for (entry in v.a.entries) {
                if (entry.key !in UserData.RESERVED_PROPERTIES) {
                    additional[entry.key] = entry.value
                }
            }
            return UserData(
                    id = id,
                    nameValue = name,
                    email = email,
                    anonymousId = anonymousId,
                    additional = additional
            )
        } catch (e: IllegalStateException) {
            throw JsonParseException("Unable to parse json into type Usr", e)
        } catch (e: NumberFormatException) {
            throw JsonParseException("Unable to parse json into type Usr", e)
        } catch (e: NullPointerException) {
            throw JsonParseException("Unable to parse json into type Usr", e)
        }
    }
}
