/*
 * Stateless SubscribePushNotificationsTracking value exposed as INSTANCE and built with a null
 * List. Any instance equals any other, hashCode is constant to match, and toString gives the class
 * name.
 */
package ch.jalnomex.app.shared.analytics;

import app.compose2.SubscribePushNotificationsTracking;
import java.util.List;

public final class DialogReject extends SubscribePushNotificationsTracking {
    public static final DialogReject INSTANCE = new DialogReject(null);

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof DialogReject);
    }

    public final int hashCode() {
        return -1600033119;
    }

    public final String toString() {
        return "DialogReject";
    }

    public DialogReject(Object obj) {
        super((List) obj);
    }
}
