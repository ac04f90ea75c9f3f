/*
 * Wraps another JsonWriter and forwards each call unchanged to delegate, which alone writes the
 * output. Every override returns this wrapper, not whatever the delegate returns, so a chain of
 * calls started on the wrapper keeps going through it.
 */
package json.delegate

import com.apollographql.apollo.api.json.JsonNumber
import json.JsonWriter
import java.util.LinkedHashMap

class DelegatingJsonWriter(
    val delegate: JsonWriter
) : JsonWriter {

    override fun close() {
        delegate.close()
    }

    override fun beginObject(): JsonWriter {
        delegate.beginObject()
        // The delegate's return value is dropped so that chained calls such as
        // beginObject().name(...) stay on the wrapper.
        return this
    }

    override fun endObject(): JsonWriter {
        delegate.endObject()
        return this
    }

    override fun beginArray(): JsonWriter {
        delegate.beginArray()

        return this
    }

    override fun endArray(): JsonWriter {
        delegate.endArray()
        return this
    }

    override fun name(name: String): JsonWriter {
        delegate.name(name)
        return this
    }

    override fun value(value: String): JsonWriter {
        delegate.value(value)
        return this
    }

    override fun nullValue(): JsonWriter {
        delegate.nullValue()
        return this
    }

    override fun value(value: Boolean): JsonWriter {
        delegate.value(value)
        return this
    }

    val pendingValues: LinkedHashMap<Any, Any> = LinkedHashMap()

    override fun value(value: Double): JsonWriter {
        delegate.value(value)
        return this
    }

    override fun value(value: Long): JsonWriter {
        delegate.value(value)
        return this
    }

    override fun value(value: Int): JsonWriter {
        delegate.value(value)
        return this
    }

    /**
     * The same JsonNumber object is handed on, so its text form reaches the delegate as given.
     */
    override fun jsonValue(value: JsonNumber): JsonWriter {
        delegate.jsonValue(value)
        return this
    }
}
