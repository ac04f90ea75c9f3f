/*
 * Static helpers for colours packed in a long: equality is plain long comparison, and printing
 * uses unsigned hex.
 */
package app.graphics;


/** Compose colours held as their packed long value. */
public final class ColorUtil {
    private ColorUtil() {
    }

    public static boolean colorEquals(long a, long b) {
        return a == b;
    }

    public static String colorToString(long color) {
        return "Color(0x" + Long.toHexString(color) + ")";
    }
}
