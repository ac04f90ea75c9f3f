/*
 * Three callbacks for showing, dismissing or failing on a given PushNotificationTopic.
 */
package app.webbridge;

public interface DialogCallbacks {
    void onDismiss(PushNotificationTopic pushNotificationTopic);

    void onError(PushNotificationTopic pushNotificationTopic);

    void onShow(PushNotificationTopic pushNotificationTopic);
}
