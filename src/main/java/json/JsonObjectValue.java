/*
 * Wraps a JSON object's entries in insertion order with a mutable name that starts as null;
 * toString passes that name to p_2.q.
 */
package json;

import app.compose.p_2;

import java.util.LinkedHashMap;

public final class JsonObjectValue extends JsonValue {
    public final LinkedHashMap entries;
    public String name;

    public JsonObjectValue(LinkedHashMap linkedHashMap) {
        this.entries = linkedHashMap;
        this.name = null;
    }

    @Override
    public final String toString() {
        return p_2.q(new StringBuilder("Map ("), this.name, ')');
    }
}
