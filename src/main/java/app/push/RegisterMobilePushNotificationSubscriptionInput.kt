package app.push

// The device name is an optional input field that is never given: Apollo's Optional.Absent, which
// the input adapter leaves out of the request.
import com.apollographql.apollo.api.Optional.Absent as PushNotificationsDeviceName

// Fixed value; it is part of toString, hashCode and the input sent with the subscription.
private const val bundleId: String = "com.exampleapp"

public class RegisterMobilePushNotificationSubscriptionInput(
    public val appVersion: String,
    public val token: String,
    public val topics: ArrayList<String>
) {
   override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Subclasses pass this check, so they can equal a base instance.
        if (other !is RegisterMobilePushNotificationSubscriptionInput) return false

        return this.appVersion == other.appVersion && PushNotificationsDeviceName == PushNotificationsDeviceName &&
               this.token == other.token && this.topics == other.topics
    }

    /**
     * Combines appVersion, bundleId, device name, token and topics with multiplier 31. The
     * bundleId and device name terms are the same for every instance, so only appVersion, token
     * and topics make hashes differ.
     */
    override fun hashCode(): Int {
        var h = appVersion.hashCode() * 31 + bundleId.hashCode()
        h = h * 31 + PushNotificationsDeviceName.hashCode()
        h = h * 31 + token.hashCode()
        return topics.hashCode() + h * 31
    }

  /**
   * The token appears in full in the string.
   */
  public override fun toString(): String = "RegisterMobilePushNotificationSubscriptionInput(appVersion=$appVersion, " +
      "bundleId=$bundleId, deviceName=${PushNotificationsDeviceName}, token=$token, topics=$topics)"
}
