/*
 * AppError whose message is whatever the caller passes for a product availability check.
 */
package ch.jalnomex.app.shop.domain;

import analytics.AppError;

public final class ProductAvailabilityCheckError extends AppError {
  public ProductAvailabilityCheckError(String message) {
    super(message);
  }
}
