/*
 * Coroutine context element with no data, identified by one shared key, so a context holds at most
 * one such element.
 */
package contextkeys;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext.Key;

public final class ContextElement extends AbstractCoroutineContextElement {
    public static final ContextKey key = new ContextKey();

    public ContextElement() {
        super(key);
    }

    @Override
    public final Key getKey() {
        return key;
    }
}
