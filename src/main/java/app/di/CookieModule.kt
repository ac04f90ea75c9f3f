/*
 * Supplies the app-contract cookie manager to the singleton graph. The binding is unscoped, so
 * each injection gets a new manager over a new portal repository, while the push action and the
 * feature-flag store it receives are the single instances that PushModule keeps for the app.
 */
package app.di

import app.resume.SuspendAction
import ch.jalnomex.app.shared.portal.PortalRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import featureflags.FeatureFlagStore
import webcookies.WebCookieStore
import webview.AppContractCookieManager

/**
 * The app-contract cookie: the current portal, the push settings and feature flags it reports,
 * and the web views' cookie jar (AppComponent.cookieStorage, bound in AuthModule) it writes to.
 */
@Module
@InstallIn(SingletonComponent::class)
object CookieModule {

    @Provides
    fun appContractCookieManager(
        portalRepository: PortalRepository,
        action: SuspendAction,
        featureFlags: FeatureFlagStore,
        client: WebCookieStore,
    ) = AppContractCookieManager(portalRepository, action, featureFlags, client)
}
