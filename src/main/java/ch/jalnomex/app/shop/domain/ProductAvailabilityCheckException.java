/*
 * Empty LoggableError type for availability checks, with no fields or overrides.
 */
package ch.jalnomex.app.shop.domain;

import analytics.LoggableError;

public final class ProductAvailabilityCheckException implements LoggableError {
}
