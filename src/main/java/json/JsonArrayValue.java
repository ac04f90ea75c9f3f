/*
 * Wraps a list of JSON items; toString reports only the count, so three items print as List (3).
 */
package json;

import java.util.ArrayList;

public final class JsonArrayValue extends JsonValue {
    public final ArrayList items;

    public JsonArrayValue(ArrayList arrayList) {
        this.items = arrayList;
    }

    @Override
    public final String toString() {
        return "List (" + this.items.size() + ")";
    }
}
