/*
 * Forwards a ConnectionResult to the client's i.a, and on a skip forwards
 * ConnectionResult.CANCELED instead.
 */
package app.client;

import com.google.android.gms.common.internal.a_2;

import app.core2.ConnectionResult;

public final class ResultCallback extends ResultBase {

   public final a_2 client;

   public ResultCallback(a_2 client, int responseCode) {
      super(client, responseCode, null);
      this.client = client;
   }

   @Override
   public final void onResult(ConnectionResult result) {
      this.client.i.a(result);
      System.currentTimeMillis();
   }

   @Override
   public final boolean onSkipped() {
      // A skipped callback still delivers a result, so the client gets CANCELED rather than
      // nothing.
      this.client.i.a(ConnectionResult.CANCELED);
      return true;
   }
}
