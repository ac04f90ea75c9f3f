/*
 * Immutable value that holds a single success flag and is compared, hashed and printed by that
 * flag alone.
 */
package app.graphql;

/**
 * Result of registering a mobile push notification subscription.
 */
public final class PushSubscriptionResult {
  public final boolean success;

  /**
   * @param success Whether the subscription was successful.
   */
  public PushSubscriptionResult(boolean success) {
    this.success = success;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof PushSubscriptionResult)) {
      return false;
    }
    PushSubscriptionResult that = (PushSubscriptionResult) other;
    // Two results are equal exactly when their flags match, so all true results are
    // interchangeable.
    return this.success == that.success;
  }

  @Override
  public final int hashCode() {
    return Boolean.hashCode(this.success);
  }

  @Override
  public final String toString() {
    // The printed label differs from the class name: a true result prints
    // RegisterMobilePushNotificationSubscription(success=true).
    return "RegisterMobilePushNotificationSubscription(" + "success=" + this.success + ")";
  }
}
