/*
 * Static string-joining helpers: concat joins any objects at once, while start, append and finish
 * build one text in steps on a shared StringBuilder.
 */
package app.text;

/** Joins the parts of a string built from pieces. */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            // append(Object) writes null as "null", so concat("a", 1, null) gives "a1null".
            builder.append(part);
        }
        return builder.toString();
    }

    /** Starts a data class's text with its first parts. */
    public static StringBuilder start(String... parts) {
        StringBuilder builder = new StringBuilder();
        append(builder, parts);
        return builder;
    }

    /** Appends the next parts of a data class's text. */
    public static void append(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
    }

    /** Appends the last parts of a data class's text and returns it. */
    public static String finish(StringBuilder builder, String... parts) {
        // Ends the chain; the builder stays usable, so later appends extend the same text.
        append(builder, parts);
        return builder.toString();
    }
}
