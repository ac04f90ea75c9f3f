/*
 * Builds one LazyState for the app and exposes it to code outside injection. It is made from the
 * authentication repository, the deep-link router, the app state manager, the network state
 * controller and the preferences DataStore. The router, app state, network controller and
 * DataStore are singletons too, so this state sits over the same instances of them as the rest of
 * the app.
 */
package app.di

import app.async.LazyState
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.links.DeeplinkRouter
import app.state.AppStateManager
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ui.tab.UiNetworkStateController

/**
 * The shop-state manager that ShopFragment injects (ProviderFactory 8 builds it from the network
 * state, the authentication, the preferences and the deep-link router among others): one for the
 * app, over the app's router.
 */
@Module
@InstallIn(SingletonComponent::class)
object ShopStateModule {

    @Provides
    @Singleton
    fun shopStateManager(
        authRepository: AuthDomainRepository,
        deeplinkRouter: DeeplinkRouter,
        appStateManager: AppStateManager,
        uiNetworkStateController: UiNetworkStateController,
        preferences: DataStore<Preferences>,
    ) = LazyState(authRepository, deeplinkRouter, appStateManager, uiNetworkStateController, preferences)
}

/** The shop-state manager, for code outside Hilt's entry points (the tests). */
@dagger.hilt.EntryPoint
@InstallIn(SingletonComponent::class)
interface ShopStateEntryPoint {
    fun shopStateManager(): LazyState
}
