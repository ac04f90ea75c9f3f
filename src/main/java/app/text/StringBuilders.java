package app.text;

/** Joins the parts of a string built from pieces. */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
