// Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging), the
// base of the app's messaging service. Nothing delivers tokens or messages here: onNewToken is
// called only by whoever starts the service (a test).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called when a new registration token is issued for this app. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
