// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which needs a
// FirebaseApp set up from google-services configuration that this build does not have. It holds
// no token of its own: getToken() succeeds only with a token that a test has set through
// setTokenForTest, and otherwise fails as the real one does when no token can be had.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private volatile String token;

    public static FirebaseMessaging getInstance() {
        // Never fails here, unlike Firebase, whose getInstance throws when no FirebaseApp has been
        // initialized.
        return INSTANCE;
    }

    public Task<String> getToken() {
        String current = token;
        if (current == null) {
            return Tasks.forException(new java.io.IOException("no token"));
        }
        return Tasks.forResult(current);
    }

    /** Sets the token that getToken() hands out; null makes it fail again. */
    public void setTokenForTest(String token) {
        this.token = token;
    }
}
