/*
 * Stateless singleton LoggableError for browser selection failures, with value-style equality.
 */
package ch.jalnomex.app.shared.helper;

import analytics.LoggableError;

public final class BrowserSelectorException implements LoggableError {
  /**
   * The only instance, since the constructor is private.
   */
  public static final BrowserSelectorException INSTANCE = new BrowserSelectorException();

  private BrowserSelectorException() {
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) return true;
    // Any instance of this class counts as equal, so the constant hashCode stays consistent with
    // equals.
    if (!(object instanceof BrowserSelectorException)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    return 98770197;
  }

  @Override
  public final String toString() {
    return "BrowserSelectorException";
  }
}
