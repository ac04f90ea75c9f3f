/*
 * Builds an Account from a JSON object: id is read as a required string, name as an optional one,
 * and each other member whose key is not in Account.RESERVED_KEY is kept as a raw attribute value.
 */
package app.core4

import gm.JsonObject
import gm.ParseException
import vo.ArrayUtils
import zg.Account

object AccountJsonParser2 {
    @JvmField
    var mainThread: Thread? = null

    @JvmStatic
    fun parseAccount(json: JsonObject): Account {
        try {
            return Account(
                    id = json["id"].asString(),
                    name = json["name"]?.asString(),
                    attributes = LinkedHashMap<String, Any?>().apply {
                        // The LinkedHashMap keeps attributes in the order members yields them.
                        for (entry in json.members.entries) {
                            if (!ArrayUtils.contains(Account.RESERVED_KEY, entry.key)) {
                                put(entry.key, entry.value)
                            }
                        }
                    }
            )
        } catch (e: IllegalStateException) {
            // Each of the three caught exception types is rethrown as ParseException with the
            // original as cause; any other exception passes through unwrapped.
            throw ParseException("Unable to parse json into type Account", e)
        } catch (e: NumberFormatException) {
            throw ParseException("Unable to parse json into type Account", e)
        } catch (e: NullPointerException) {
            throw ParseException("Unable to parse json into type Account", e)
        }
    }
}
