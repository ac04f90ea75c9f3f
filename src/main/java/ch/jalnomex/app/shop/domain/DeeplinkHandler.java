/*
 * Holds one LoggableError marker that callers log through INSTANCE.
 */
package ch.jalnomex.app.shop.domain;

import analytics.LoggableError;

public final class DeeplinkHandler {
  /**
   * Singleton marker logged when a portal mismatch prevents the page check.
   */
  public static final class PortalMismatchUnableToCheckPage implements LoggableError {
    public static final PortalMismatchUnableToCheckPage INSTANCE = new PortalMismatchUnableToCheckPage();

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private PortalMismatchUnableToCheckPage() {
    }
  }
}
