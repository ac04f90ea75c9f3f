/*
 * Key type whose shared instance in ContextElement identifies that element in a coroutine context.
 */
package contextkeys;

import kotlin.coroutines.CoroutineContext;

public final class ContextKey implements CoroutineContext.Key {}
