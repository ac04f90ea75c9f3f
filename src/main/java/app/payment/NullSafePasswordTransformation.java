package app.payment;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Password field transformation that leaves the characters readable and only guards against a null
 * source.
 */
public final class NullSafePasswordTransformation extends PasswordTransformationMethod {
  // Shows the text as it is; only a null source becomes an empty string.
  @Override
  public final CharSequence getTransformation(CharSequence source, View view) {
    return source == null ? "" : source;
  }
}
