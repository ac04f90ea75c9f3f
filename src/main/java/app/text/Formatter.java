/*
 * Turns any object into its string form through one method.
 */
package app.text;

public interface Formatter {
    String format(Object obj);
}
