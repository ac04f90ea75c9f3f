package app.notifications.channel

import android.app.NotificationManager

/**
 * Holds the system NotificationManager through which the app's notification channels are read,
 * created and deleted.
 */
class NotificationChannelManager(val manager: NotificationManager)
