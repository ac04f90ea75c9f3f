/*
 * Empty final class with no fields or methods.
 */
package ch.jalnomex.app.shared.analytics;

public final class AnalyticsHelper {
}
