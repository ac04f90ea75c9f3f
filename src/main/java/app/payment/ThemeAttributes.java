/*
 * Fixed array of thirteen int constants, in ascending order; inserting or reordering an entry
 * shifts the index of every later one.
 */
package app.payment;

public abstract class ThemeAttributes {

    public static final int[] attrs;

    static {
        attrs = new int[] {
                16843087,
                16843104,
                16843296,
                16844118,
                2130903288,
                2130903289,
                2130903290,
                2130903388,
                2130903502,
                2130903503,
                2130903506,
                2130903763,
                2130904132
        };
    }

}
