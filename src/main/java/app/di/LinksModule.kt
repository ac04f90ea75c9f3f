/*
 * Wires the deep-link router from the portal repository, a tab resolver and link filter read from
 * the remote config, a page checker and link resolver that talk to the configured web server, the
 * error logger and the web view state. The router and the web view state are singletons. The entry
 * point hands them, with a portal repository and the remote config, to code outside injection.
 */
package app.di

import analytics.ErrorLogger
import android.content.Context
import app.links.DeeplinkRouter
import app.portal.config.PortalController
import app.review.AppLinkTabResolver
import ch.jalnomex.app.shared.portal.PortalRepository
import ch.jalnomex.app.shop.presentation.webview.WebViewStateManager
import com.galaxusapp.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import i9.LinkFilterConfig
import i9.LinkResolver
import i9.PageAvailabilityChecker
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

/**
 * The deep-link router and its pieces. One router and one help-assistant state for the app, so
 * that what the router sends reaches whoever collects it.
 */
@Module
@InstallIn(SingletonComponent::class)
object LinksModule {

    /**
     * One instance, so the router and the web view provider in WebViewModule share its state.
     */
    @Provides
    @Singleton
    fun webViewStateManager() = WebViewStateManager()

    @Provides
    fun appLinkTabResolver(remoteConfig: FirebaseRemoteConfig) = AppLinkTabResolver(remoteConfig, 1)

    @Provides
    fun linkFilterConfig(remoteConfig: FirebaseRemoteConfig, portalController: PortalController) =
        LinkFilterConfig(remoteConfig, portalController)

    /** A tracking link's redirect is read, not followed (LinkResolver). */
    @Provides
    fun linkResolver(@ApplicationContext context: Context) =
        LinkResolver(shopWebClient(context).followRedirects(false).build(), Dispatchers.IO)

    /**
     * Gets its own client from shopWebClient and keeps OkHttp's default of following redirects.
     */
    @Provides
    fun pageAvailabilityChecker(@ApplicationContext context: Context) =
        PageAvailabilityChecker(shopWebClient(context).build(), Dispatchers.IO)

    /**
     * The page check and the tracking links ask the shop's web server, here the stand-in
     * (stubs/shopweb) at the shop_web_url setting (tests set the system property shop.web.url):
     * each request goes to it with the page's host in its Host header.
     */
    private fun shopWebClient(context: Context): OkHttpClient.Builder {
        // The system property takes precedence over the string resource; a malformed value makes
        // toHttpUrl throw when a client is requested.
        val shopWebUrl = (System.getProperty("shop.web.url") ?: context.getString(R.string.shop_web_url)).toHttpUrl()
        return OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                // Only the scheme, host and port are swapped, and the path, query and fragment
                // stay. For example, a request for path /p on host h goes to the configured
                // scheme, host and port at /p, with the header Host: h. The port is the configured
                // URL's explicit port, or else its scheme's default.
                val url = request.url.newBuilder().scheme(shopWebUrl.scheme).host(shopWebUrl.host).port(shopWebUrl.port).build()
                chain.proceed(request.newBuilder().url(url).header("Host", request.url.host).build())
            }
    }

    @Provides
    @Singleton
    fun deeplinkRouter(
        portalRepository: PortalRepository,
        tabResolver: AppLinkTabResolver,
        pageAvailabilityChecker: PageAvailabilityChecker,
        linkFilterConfig: LinkFilterConfig,
        errorLogger: ErrorLogger,
        webViewStateManager: WebViewStateManager,
        linkResolver: LinkResolver,
    ) = DeeplinkRouter(
        portalRepository,
        tabResolver,
        pageAvailabilityChecker,
        linkFilterConfig,
        errorLogger,
        webViewStateManager,
        linkResolver
    )
}

/**
 * Reads the deep-link router and the help assistant's state from the application's graph.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface LinksEntryPoint {
    fun deeplinkRouter(): DeeplinkRouter
    fun webViewStateManager(): WebViewStateManager
    fun portalRepository(): PortalRepository
    fun remoteConfig(): FirebaseRemoteConfig
}
