/*
 * Provides a defaulting lookup on q6.a_2 and a parser that turns a JSON object into zg.j0_2,
 * keeping an id, an optional name and the remaining fields.
 */
package app.util

import java.io.Serializable

object JsonParsers2 {

    /**
     * Falls back to default only when c(key) returns null; a stored value is returned as is.
     */
    fun q6.a_2.getOrDefaultValue(key: q6.d_2<*>, default: Serializable): Any {
        return c(key) ?: default
    }

    fun parseAccount(json: gm.v_2): zg.j0_2 {
        try {
            val id = json.r("id").m()
            val nameElement = json.r("name")
            val username = nameElement?.m()

            // The LinkedHashMap keeps the JSON field order. Fields for which vo.m_2.c(zg.j0_2.d,
            // key) is true are left out, and all others are copied with their raw values.
            val extra = LinkedHashMap<String, Any?>()
            val iter = json.a.entries.iterator()
            while (iter.hasNext()) {
                val entry = iter.next()
                if (!vo.m_2.c(zg.j0_2.d, entry.key)) {
                    extra.put(entry.key, entry.value)
                }
            }
            return zg.j0_2(id, username, extra)
        } catch (e: IllegalStateException) {
            throw gm.w_2("Unable to parse json into type Account", e)
        } catch (e: NumberFormatException) {
            throw gm.w_2("Unable to parse json into type Account", e)
        } catch (e: NullPointerException) {
            throw gm.w_2("Unable to parse json into type Account", e)
        }
    }
}
