/*
 * Makes the one Apollo client for the shop's GraphQL server and the one MultiTypeHolder built over
 * it, which PushModule hands to SuspendAction.
 */
package app.di

import android.content.Context
import app.holder.MultiTypeHolder
import com.apollographql.apollo.ApolloClient
import com.galaxusapp.R
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The shop's GraphQL API (SwitchingProvider id 10 builds the client) and the push token uploader
 * that runs on it (id 13's i9.l). The server URL is the shop_api_url setting; the system property
 * shop.api.url, when set (tests), takes its place.
 */
@Module
@InstallIn(SingletonComponent::class)
object ShopApiModule {

    /**
     * The URL is read only once, when the singleton is first created, so a property set later does
     * not reach this client.
     */
    @Provides
    @Singleton
    fun apolloClient(@ApplicationContext context: Context): ApolloClient =
        ApolloClient.Builder()
            .serverUrl(System.getProperty("shop.api.url") ?: context.getString(R.string.shop_api_url))
            .build()

    @Provides
    @Singleton
    fun tokenUploader(apolloClient: ApolloClient) = MultiTypeHolder(apolloClient)
}
