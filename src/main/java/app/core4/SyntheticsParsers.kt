/*
 * Resolves a kq.a_2 for a reflected type and parses synthetics JSON into zg.l2_2.
 * resolveSerializer first tries one of four kq.h_2 lookups, chosen by whether the type has
 * arguments and by mapInstance. If that yields nothing, it falls back to c0_2, and then to kq.d_2
 * when oq.a1_2.h(type) holds. A result found through the fallback is wrapped by q6_2.b when
 * mapInstance is set.
 */
package app.core4

import gm.JsonObject
import gm.JsonParseException
import app.core4.c0_2
import app.core4.q6_2

object SyntheticsParsers {
    @JvmStatic
    fun resolveSerializer(
        dataTypeDefinitionAdapter: um.a_2,
        dataType: pp.n_2,
        provider: Boolean
    ): kq.a_2? {

        // The loop below fills this list with the type arguments, so the empty-list branches that
        // follow run only for types without arguments.
        val type = oq.a1_2.i(dataType)
        val typeReference = dataType as oq.k0_2
        // mapInstance picks the h_2.b and h_2.d lookups instead of h_2.a and h_2.c. It also
        // decides the final q6_2.b wrap.
        val mapInstance = typeReference.c()
        val fields: Iterable<*> = typeReference.a()
        // The list is presized to the argument count when fields is a Collection, and to 10
        // otherwise.
        val correspondingFields =
            ArrayList<pp.n_2>(if (fields is Collection<*>) fields.size else 10)

        // Each argument's type is collected in order; a null argument or a star projection ends the
        // lookup with an exception.
        for (fInfo in fields) {
            if (fInfo == null) {
                throw NullPointerException("Parameter specified as non-null is null: parameter <this>")
            }
            val argType = (fInfo as kotlin.reflect.KTypeProjection).type
                ?: throw IllegalArgumentException("Star projections in type arguments are not allowed, but had null")
            correspondingFields.add(argType as pp.n_2)
        }

        val fieldAdapters: kq.a_2? = if (correspondingFields.isEmpty()) {
            if (!mapInstance) {
                kq.h_2.a.i(type)
            } else {
                kq.h_2.b.i(type)
            }
        } else {
            if (!mapInstance) {
                // getOrNull turns a failed Result into null, which lets the fallback below run.
                kq.h_2.c.g(type, correspondingFields).getOrNull()
            } else {
                kq.h_2.d.g(type, correspondingFields).getOrNull()
            }
        }

        if (fieldAdapters != null) {
            return fieldAdapters
        }

        val userTypeAdapter: kq.a_2? = if (correspondingFields.isEmpty()) {
            // For a type without arguments, c0_2.d is tried first. kq.d_2 is built only when
            // oq.a1_2.h(type) holds, and otherwise the result is null.
            val underlyingClassType = c0_2.d(type)
            if (underlyingClassType != null) {
                underlyingClassType
            } else {
                if (oq.a1_2.h(type)) {
                    kq.d_2(type)
                } else {
                    null
                }
            }
        } else {

            val isSecure = c0_2.f(dataTypeDefinitionAdapter, correspondingFields, provider)
            // A null from c0_2.f ends the whole lookup with null and skips the kq.d_2 fallback.
            if (isSecure == null) {
                return null
            }
            // The list is non-empty in this branch, so the lambda's index 0 always exists.
            c0_2.b(type, isSecure) { correspondingFields[0] }
                ?: if (oq.a1_2.h(type)) {
                    kq.d_2(type)
                } else {
                    null
                }
        }

        return if (userTypeAdapter != null) {
            // Only the fallback result is wrapped. A hit from the kq.h_2 lookups was already
            // returned unwrapped above.
            if (mapInstance) {
                q6_2.b(userTypeAdapter)
            } else {
                userTypeAdapter
            }
        } else {
            null
        }
    }

    @JvmStatic
    fun parseSynthetics(javaClass: JsonObject): zg.l2_2 {
        try {
            // test_id and result_id are required. injected is optional, and when absent it stays
            // null.
            val test_id = javaClass.get("test_id").asString
            val result_id = javaClass.get("result_id").asString
            val injectedText = javaClass.get("injected")

            val injected: Boolean? = injectedText?.asBoolean

            val loadedFrame = zg.l2_2(test_id, result_id, injected)
            return loadedFrame
        } catch (e: IllegalStateException) {
            throw JsonParseException("Unable to parse json into type Synthetics", e)
        } catch (e: NumberFormatException) {
            throw JsonParseException("Unable to parse json into type Synthetics", e)
        } catch (e: NullPointerException) {
            throw JsonParseException("Unable to parse json into type Synthetics", e)
        }
    }
}
