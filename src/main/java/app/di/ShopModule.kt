/*
 * Supplies the app-level parts of the shop view model and exposes them through ShopEntryPoint,
 * together with the navigation controller and authentication repository bound elsewhere. Only the
 * network state controller is a singleton. The cookie store, image loader and URI resolver are
 * made new on each request, and each resolver gets its own new portal repository.
 */
package app.di

import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.shared.portal.PortalRepository
import core.UriResolver
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import images.ImageLoader
import javax.inject.Singleton
import navigation.NavigationController
import okhttp3.OkHttpClient
import storage.CookieStore
import ui.tab.UiNetworkStateController

/**
 * What ShopViewModel is built from besides the router, the authentication, the navigation
 * controller and the help-assistant state (ProviderFactory 16): the clipboard image URL reader, the
 * image loader, the URI resolver on the selected portal and the UI's network state.
 */
@Module
@InstallIn(SingletonComponent::class)
object ShopModule {

    /**
     * CookieStore is built from the system clipboard service; the cast throws if the lookup
     * returns null.
     */
    @Provides
    fun cookieStore(@ApplicationContext context: Context) =
        CookieStore(context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)

    /**
     * Each loader gets its own new OkHttpClient, so loaders share no connection pool.
     */
    @Provides
    fun imageLoader() = ImageLoader(OkHttpClient())

    // createRequestConfig builds a new one, with a new portal repository, on every call.
    @Provides
    fun uriResolver(portalRepository: PortalRepository) = UriResolver(portalRepository)

    // One for the app (notificationProvider is scoped), so a refresh reaches every reader.
    @Provides
    @Singleton
    fun uiNetworkStateController(@ApplicationContext context: Context) =
        UiNetworkStateController(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
}

/** The shop view model's app-wide parts, for code outside Hilt's entry points (the tests). */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ShopEntryPoint {
    /**
     * These two come from bindings outside this module.
     */
    fun navigationController(): NavigationController
    fun authDomainRepository(): AuthDomainRepository
    fun cookieStore(): CookieStore
    fun imageLoader(): ImageLoader
    fun uriResolver(): UriResolver
    fun uiNetworkStateController(): UiNetworkStateController
}
