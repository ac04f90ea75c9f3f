package contextkeys;

import context.Key;

/**
 * Marker key with no state; lookups depend on the one shared instance.
 */
public final class ContextKey implements Key {}
