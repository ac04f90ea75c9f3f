package app.zendavia

/** What the help assistant's model asks its screen to do (ZendaViaViewModel.events). */
sealed class ZendaViaEvent

/** The assistant lost the network: the screen opens the offline screen. */
object OfflineEvent : ZendaViaEvent()
