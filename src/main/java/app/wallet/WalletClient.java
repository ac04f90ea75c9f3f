/*
 * Passes its context, environment, options and settings unchanged to GoogleApiBase and adds
 * nothing of its own.
 */
package app.wallet;

import android.content.Context;

import app.api.ApiOptions;
import app.api.ClientSettings;
import app.api.GoogleApiBase;
import app.sdk.Environment;

public final class WalletClient extends GoogleApiBase {
   public WalletClient(Context context, Environment environment, ApiOptions options, ClientSettings settings) {
      super(context, environment, options, settings);
   }
}
