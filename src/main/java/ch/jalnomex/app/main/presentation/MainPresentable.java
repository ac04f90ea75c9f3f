/*
 * Marker interface with no members of its own that extends MainPresentableBase.
 */
package ch.jalnomex.app.main.presentation;

public interface MainPresentable extends MainPresentableBase {
}
