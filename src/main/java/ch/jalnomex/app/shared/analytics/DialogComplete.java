/*
 * Stateless SubscribePushNotificationsTracking value exposed as INSTANCE, which passes null as the
 * List to the superclass. All instances compare equal, hashCode is a fixed constant, and toString
 * gives the class name.
 */
package ch.jalnomex.app.shared.analytics;

import app.compose2.SubscribePushNotificationsTracking;
import java.util.List;

public final class DialogComplete extends SubscribePushNotificationsTracking {
    public static final DialogComplete INSTANCE = new DialogComplete(null);

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof DialogComplete);
    }

    public final int hashCode() {
        return -24480837;
    }

    public final String toString() {
        return "DialogComplete";
    }

    public DialogComplete(Object obj) {
        super((List) obj);
    }
}
