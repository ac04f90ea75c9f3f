/*
 * Empty package-private interface, visible only inside this package, that MainPresentable extends.
 */
package ch.jalnomex.app.main.presentation;

interface MainPresentableBase {
}
