package app.di

import app.async.LazyState
import app.links.DeeplinkRouter
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The shop-state manager that ShopFragment injects (ProviderFactory 8 builds it from the
 * authentication and the deep-link router among others): one for the app, over the app's router.
 */
@Module
@InstallIn(SingletonComponent::class)
object ShopStateModule {

    @Provides
    @Singleton
    fun shopStateManager(authRepository: AuthDomainRepository, deeplinkRouter: DeeplinkRouter) =
        LazyState(authRepository, deeplinkRouter)
}

/** The shop-state manager, for code outside Hilt's entry points (the tests). */
@dagger.hilt.EntryPoint
@InstallIn(SingletonComponent::class)
interface ShopStateEntryPoint {
    fun shopStateManager(): LazyState
}
