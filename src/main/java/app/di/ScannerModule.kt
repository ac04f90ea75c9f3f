/*
 * Holds one barcode look-up over the app's Apollo client and one image search cache. Both are
 * singletons. WebViewModule passes that same cache to each session's image search routes, so
 * whatever is stored in it is what those routes read.
 */
package app.di

import app.barcodescanner.BarcodeLookup
import app.imagesearch.ImageSearchCache
import com.apollographql.apollo.ApolloClient
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Visual search: the barcode look-up at the shop's GraphQL API and the cache of the last image
 * taken for the image search (served to the page by the web view's asset route).
 */
@Module
@InstallIn(SingletonComponent::class)
object ScannerModule {

    @Provides
    @Singleton
    fun barcodeLookup(apolloClient: ApolloClient) = BarcodeLookup(apolloClient)

    @Provides
    @Singleton
    fun imageSearchCache() = ImageSearchCache()
}

