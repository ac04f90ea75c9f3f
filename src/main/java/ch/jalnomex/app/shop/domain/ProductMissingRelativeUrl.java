/*
 * AppError passing a null message, built through a protected constructor.
 */
package ch.jalnomex.app.shop.domain;

import analytics.AppError;

public final class ProductMissingRelativeUrl extends AppError {
  protected ProductMissingRelativeUrl() {
    super(null);
  }
}
