/*
 * Abstract error description that pairs a title string resource id with a ContextTextProvider for
 * the detail text.
 */
package app.payment;

import com.galaxusapp.R;

public abstract class ErrorState {
  public final int titleResId;
  public final ContextTextProvider detail;

  public ErrorState(int titleResId, ContextTextProvider detail) {
    this.titleResId = titleResId;
    this.detail = detail;
  }

  /**
   * Shortcut that takes the generic error title resource and wraps fieldResId in a FormattedText
   * as the detail.
   */
  public ErrorState(int fieldResId) {
    this(R.string.datatrans_sdk_error_title_generic,
        new FormattedText(fieldResId));
  }
}
