/*
 * Carries an Android Intent as the only state of a ProcessingError subclass.
 */
package app.intent;

import android.content.Intent;

public final class ExternalAppAction extends ProcessingError {
  public final Intent intent;

  public ExternalAppAction(Intent intent) {
    this.intent = intent;
  }
}
