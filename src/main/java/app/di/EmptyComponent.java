/*
 * Declares no members; it only implements the two listed interfaces.
 */
package app.di;

public final class EmptyComponent implements qa.a_2, ro.a_2 {
}
