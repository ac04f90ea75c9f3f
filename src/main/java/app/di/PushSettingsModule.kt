/*
 * Gives the push settings screen the system clipboard and a settings object. Neither binding is
 * scoped, so each request looks up the clipboard service again and creates a new AppSettings.
 */
package app.di

import android.content.ClipboardManager
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import settings.AppSettings

/**
 * The push settings screen's bindings, as ProviderFactory (id 14) builds SettingsPushViewModel's
 * arguments: the system clipboard, and new AppSettings for each view model.
 */
@Module
@InstallIn(SingletonComponent::class)
object PushSettingsModule {

    /**
     * The cast throws if the service lookup returns null.
     */
    @Provides
    fun clipboardManager(@ApplicationContext context: Context) =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    @Provides
    fun appSettings() = AppSettings()
}
