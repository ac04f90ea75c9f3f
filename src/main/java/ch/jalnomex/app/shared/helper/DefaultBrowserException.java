/*
 * Stateless singleton LoggableError for default browser failures, with value-style equality.
 */
package ch.jalnomex.app.shared.helper;

import analytics.LoggableError;

public final class DefaultBrowserException implements LoggableError {
  /**
   * The only instance, since the constructor is private.
   */
  public static final DefaultBrowserException INSTANCE = new DefaultBrowserException();

  private DefaultBrowserException() {
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) return true;
    // Any instance of this class counts as equal, so the constant hashCode stays consistent with
    // equals.
    if (!(object instanceof DefaultBrowserException)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    return 994387099;
  }

  @Override
  public final String toString() {
    return "DefaultBrowserException";
  }
}
