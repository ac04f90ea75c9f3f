/*
 * A ProcessingError subclass whose only state is the Intent passed to its constructor.
 */
package app.intent;

import android.content.Intent;

public final class ExternalLinkAction extends ProcessingError {
  public final Intent intent;

  public ExternalLinkAction(Intent intent) {
    this.intent = intent;
  }
}
