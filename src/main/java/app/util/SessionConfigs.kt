/*
 * Groups small helpers: a reader for sample-rate settings from JSON, a lookup of resource names by
 * id, and Store extensions for walking parents and comparing a type's hashed key.
 */
package app.util

import android.content.res.Resources
import gm.JsonObject
import gm.ParseException
import i7.Store
import kotlin.reflect.KClass
import o7.ContextHolder
import p7.KeyHashes
import ri.TypeKeys

object SessionConfigs {
    fun parseSampleRates(value: JsonObject): zg.SampleRates {
        try {
            // Only session_sample_rate is required; when it is absent, the NullPointerException is
            // rewrapped as ParseException.
            return zg.SampleRates(
                sessionSampleRate = value["session_sample_rate"]!!.asNumber(),
                sessionReplaySampleRate = value["session_replay_sample_rate"]?.asNumber(),
                profilingSampleRate = value["profiling_sample_rate"]?.asNumber(),
            )
        } catch (e: IllegalStateException) {
            throw ParseException("Unable to parse json into type Configuration", e)
        } catch (e: NumberFormatException) {
            throw ParseException("Unable to parse json into type Configuration", e)
        } catch (e: NullPointerException) {
            throw ParseException("Unable to parse json into type Configuration", e)
        }
    }

    fun resourceNameFor(context: ContextHolder, id: Int): String {
        return when {
            // Only ids above 0xffffff are looked up. Smaller ids, and lookups that throw
            // NotFoundException, fall back to the decimal string, e.g. 42 gives "42".
            id > 0xffffff -> try {
                context.context!!.resources.getResourceName(id)
            } catch (e: Resources.NotFoundException) {
                id.toString()
            }
            else -> id.toString()
        }
    }

    /**
     * Lazy sequence starting with this store and following parent until it returns null.
     */
    fun Store.hierarchy() = generateSequence(this) { it.parent }

    /**
     * True when the hash of the type's key equals this store's bucketKey.
     */
    fun Store.matchesKind(kind: KClass<*>) = KeyHashes.hashOf(TypeKeys.keyOf(kind)) == storeKey.bucketKey
}
