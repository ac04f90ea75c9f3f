/*
 * Provides two static helpers: one adjusts a Context, the other builds a zg.p2_2 record from a
 * JSON object. adjustContext starts from the application context and rebuilds it in two steps, the
 * SDK 34 step before the SDK 30 step. The second step may therefore wrap a context the first step
 * already replaced. parseAccount reads a required id and an optional name, and keeps every other
 * key in a map.
 */
package app.core4

import android.content.Context
import android.os.Build
import gm.JsonObject
import gm.JsonParseException

object AccountJsonParser {
    @JvmStatic
    fun adjustContext(context: Context): Context {
        // This is returned unchanged when the caller's context matches the application context on
        // both compared values.
        var applicationContext = context.applicationContext
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 34) {
            val id = b6.e0_2.g(context)
            // The application context is rebuilt with the caller's value only when the two values
            // differ, and only on SDK 34 and above.
            if (id != b6.e0_2.g(applicationContext)) {
                applicationContext = b6.e0_2.a(applicationContext, id)
            }
        }
        if (sdk >= 30) {
            val attribute = b6.h_2.c(context)
            if (attribute != b6.h_2.c(applicationContext)) {
                // This returns early, so the result may be the context rebuilt by the SDK 34 step
                // and then rebuilt again here.
                return b6.h_2.a(applicationContext, attribute)
            }
        }
        return applicationContext
    }

    @JvmStatic
    fun parseAccount(javaClass: JsonObject): zg.p2_2 {
        try {
            val id = javaClass.get("id").asString
            val name = javaClass.get("name")?.asString
            val accountInfo = mutableMapOf<String, Any?>()
            for (entry in javaClass.entrySet()) {
                // Keys listed in zg.p2_2.d are skipped. If d held id and name, then {id, name,
                // plan} would leave only plan in accountInfo.
                if (entry.key !in zg.p2_2.d) {
                    accountInfo[entry.key] = entry.value
                }
            }
            val account = zg.p2_2(id, name, accountInfo)
            return account
        } catch (e: IllegalStateException) {
            throw JsonParseException("Unable to parse json into type Account", e)
        } catch (e: NumberFormatException) {
            throw JsonParseException("Unable to parse json into type Account", e)
        } catch (e: NullPointerException) {
            throw JsonParseException("Unable to parse json into type Account", e)
        }
    }
}
