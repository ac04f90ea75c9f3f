/*
 * Matches a ProcessingError at a given index, returning a boolean.
 */
package app.storage.config;

public interface ItemPredicate {
    boolean matches(ProcessingError processingError, int index);
}
