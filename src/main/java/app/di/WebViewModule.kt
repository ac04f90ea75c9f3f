package app.di

import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.shop.presentation.webview.WebViewStateManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import webview.WebViewProvider

/** The web-view session registry that MainActivity and the web-view screens share. */
@Module
@InstallIn(SingletonComponent::class)
object WebViewModule {
    @Provides
    @Singleton
    fun webViewProvider(authDomainRepository: AuthDomainRepository, webViewStateManager: WebViewStateManager) =
        WebViewProvider(authDomainRepository, webViewStateManager, Dispatchers.Default)
}
