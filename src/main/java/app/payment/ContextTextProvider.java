/*
 * Supplies a string that can be produced only once a Context is given.
 */
package app.payment;

import android.content.Context;

public interface ContextTextProvider {
    String getText(Context context);
}
