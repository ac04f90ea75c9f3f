/*
 * ValueAnimator whose public cancelled flag turns true on the first call to cancel.
 */
package app.payment;

import android.animation.ValueAnimator;

public final class CancellableAnimator extends ValueAnimator {
  public static final int DEFAULT_STATE;
    public boolean cancelled;

  static {
    DEFAULT_STATE = 0;
  }

  @Override
  public final void cancel() {
    // Set before super.cancel, so listeners that are notified inside that call already see true.
    cancelled = true;
    super.cancel();
  }
}
