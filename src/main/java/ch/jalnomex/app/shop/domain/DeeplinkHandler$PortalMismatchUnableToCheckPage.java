package ch.jalnomex.app.shop.domain;

import errors.LoggableError;

/**
 * Singleton marker logged when a portal mismatch prevents the page check.
 */
public final class DeeplinkHandler$PortalMismatchUnableToCheckPage implements LoggableError {
  public static final DeeplinkHandler$PortalMismatchUnableToCheckPage INSTANCE = new DeeplinkHandler$PortalMismatchUnableToCheckPage();

  private DeeplinkHandler$PortalMismatchUnableToCheckPage() {
  }
}
