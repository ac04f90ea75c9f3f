/*
 * Links a client to a bound service. On connect it stores a ServiceBroker for the binder under the
 * client's g lock and posts message 7 to the client's handler e. On disconnect it clears that
 * broker and posts message 6. A null binder posts 4 or 5 instead, depending on the client's m.
 */
package app.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.internal.a_2;

public final class ServiceListener implements ServiceConnection {

   public final a_2 client;
   public final int requestId;

   public ServiceListener(a_2 client, int requestId) {
      this.client = client;
      this.requestId = requestId;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder service) {
      int what;
      // A null binder is reported rather than stored; e.g. m read as 3 sets t and posts 5, while
      // any other m posts 4, both with arg2 16.
      if (service == null) {
         a_2 client = this.client;
         synchronized (client.f) {
            what = client.m;
         }
         if (what == 3) {
            this.client.t = true;
            what = 5;
         } else {
            what = 4;
         }
         a_2 client2 = this.client;
         client2.e.sendMessage(client2.e.obtainMessage(what, client2.v.get(), 16));
         return;
      }

      synchronized (this.client.g) {
         a_2 a = this.client;
         IInterface iface = service.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
         // Reuses the local object when the binder lives in this process, and otherwise wraps the
         // remote binder.
         if (iface != null && iface instanceof ServiceBroker) {
            a.h = (ServiceBroker) iface;
         } else {
            a.h = new ServiceBroker(service);
         }
      }

      int i = this.requestId;
      a_2 client3 = this.client;
      ResultCallback resultCallback = new ResultCallback(client3, 0);
      client3.e.sendMessage(client3.e.obtainMessage(7, i, -1, resultCallback));
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      synchronized (this.client.g) {
         this.client.h = null;
      }
      int i = this.requestId;
      this.client.e.sendMessage(this.client.e.obtainMessage(6, i, 1));
   }
}
