package app.di

import android.app.NotificationManager
import android.content.Context
import app.notifications.channel.NotificationChannelManager
import com.google.firebase.messaging.FirebaseMessaging
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The push bindings, as SwitchingProvider builds them (ids 13 and 14).
 */
@Module
@InstallIn(SingletonComponent::class)
object PushModule {

    @Provides
    @Singleton
    fun firebaseMessaging(): FirebaseMessaging = FirebaseMessaging.getInstance()

    @Provides
    @Singleton
    fun notificationChannelManager(@ApplicationContext context: Context) =
        NotificationChannelManager(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
}
