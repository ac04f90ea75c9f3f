/*
 * Static helpers that fold one field into a running hash: they add the field's hash, then
 * multiply, in int arithmetic that wraps silently on overflow.
 */
package app.compose;

/**
 * Shared steps of the generated equals/hashCode/toString bodies.
 */
public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    /** One step of a data class's hash: adds the flag's hash to the hash so far, then multiplies. */
    public static int hashBoolean(int hash, int multiplier, boolean value) {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so hashBoolean(0, 31, true) is
        // 1231 × 31 = 38161.
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /** One step of a data class's hash: adds the int's hash to the hash so far, then multiplies. */
    public static int hashInt(int hash, int multiplier, int value) {
        // Integer.hashCode is the value itself: hashInt(1, 31, 5) is 6 × 31 = 186.
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** One step of a data class's hash: adds the long's hash to the hash so far, then multiplies. */
    public static int hashLong(int hash, int multiplier, long value) {
        // Long.hashCode XORs the two 32-bit halves; for 1L << 32 that gives 1.
        return (hash + Long.hashCode(value)) * multiplier;
    }
}
