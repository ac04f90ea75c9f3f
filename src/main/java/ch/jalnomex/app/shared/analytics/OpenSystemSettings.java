/*
 * Stateless SubscribePushNotificationsTracking value exposed as INSTANCE, whose constructor hands
 * null to the superclass as the List. Every instance equals every other, hashCode is a fixed
 * constant, and toString returns the class name.
 */
package ch.jalnomex.app.shared.analytics;

import app.compose2.SubscribePushNotificationsTracking;
import java.util.List;

public final class OpenSystemSettings extends SubscribePushNotificationsTracking {
    public static final OpenSystemSettings INSTANCE = new OpenSystemSettings(null);

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof OpenSystemSettings);
    }

    public final int hashCode() {
        return -789206922;
    }

    public final String toString() {
        return "OpenSystemSettings";
    }

    public OpenSystemSettings(Object obj) {
        super((List) obj);
    }
}
