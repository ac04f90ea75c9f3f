/*
 * Declares an abstract peer check for a host and a list of entries, plus a companion parser that
 * builds a zg.m2_2 from a JSON object. The parser reads four optional string fields and keeps
 * every other key in a map.
 */
package app.core4

import gm.JsonObject
import gm.JsonParseException
import javax.net.ssl.SSLPeerUnverifiedException

abstract class UserJsonParser {
    @Throws(SSLPeerUnverifiedException::class)
    abstract fun verifyPeer(host: String, entries: List<*>): List<*>

    companion object {
        @JvmStatic
        fun parseUser(javaClass: JsonObject): zg.m2_2 {
            try {
                // All four fields are read with ?., so an object without them yields nulls for
                // them.
                val id = javaClass.get("id")?.asString
                val name = javaClass.get("name")?.asString
                val email = javaClass.get("email")?.asString
                val anonymousId = javaClass.get("anonymous_id")?.asString
                val additionalProperties = mutableMapOf<String, Any?>()
                for (entry in javaClass.entrySet()) {
                    // Keys listed in zg.m2_2.f stay out of additionalProperties, and the other
                    // values are stored as the entries hold them, without conversion.
                    if (entry.key !in zg.m2_2.f) {
                        additionalProperties[entry.key] = entry.value
                    }
                }
                val usr = zg.m2_2(id, name, email, anonymousId, additionalProperties)
                return usr
            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Usr", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Usr", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Usr", e)
            }
        }
    }
}
