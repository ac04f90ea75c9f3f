/*
 * Builds the push pieces for the app: the messaging instance, the channel manager over the system
 * NotificationManager, the feature-flag store over shared preferences, and the SuspendAction. The
 * SuspendAction combines them with the token uploader from ShopApiModule and the application
 * context. All four are singletons, so the action and every other class that injects them share
 * the same instances.
 */
package app.di

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import app.holder.MultiTypeHolder
import app.notifications.channel.NotificationChannelManager
import app.resume.SuspendAction
import com.google.firebase.messaging.FirebaseMessaging
import featureflags.FeatureFlagStore
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The push bindings, as SwitchingProvider builds them (ids 13 and 14), and the feature flags
 * (id 22) that decide which topics get a channel.
 */
@Module
@InstallIn(SingletonComponent::class)
object PushModule {

    @Provides
    @Singleton
    fun firebaseMessaging(): FirebaseMessaging = FirebaseMessaging.getInstance()

    /**
     * The cast to NotificationManager throws if getSystemService returns null.
     */
    @Provides
    @Singleton
    fun notificationChannelManager(@ApplicationContext context: Context) =
        NotificationChannelManager(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * One store for the app, shared by the push action and the cookie manager.
     */
    @Provides
    @Singleton
    fun featureFlagStore(sharedPreferences: SharedPreferences) = FeatureFlagStore(sharedPreferences)

    @Provides
    @Singleton
    fun suspendAction(
        firebaseMessaging: FirebaseMessaging,
        tokenUploader: MultiTypeHolder,
        sharedPreferences: SharedPreferences,
        notificationManager: NotificationChannelManager,
        channelFilter: FeatureFlagStore,
        @ApplicationContext context: Context,
    ) = SuspendAction(firebaseMessaging, tokenUploader, sharedPreferences, notificationManager, channelFilter, context)
}
