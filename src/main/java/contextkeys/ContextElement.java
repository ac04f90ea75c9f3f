package contextkeys;

import context.Element;
import context.Key;

public final class ContextElement implements Element {
    /**
     * Every element returns this one static key, so all instances share a single context slot.
     */
    public static final ContextKey key = new ContextKey();

    @Override
    public final Key getKey() {
        return key;
    }
}
