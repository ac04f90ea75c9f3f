/*
 * Holds the dependencies for one saved-state scope. It owns twenty-four indexed ProviderFactory
 * instances that build objects on demand, and three builders those factories call back into. Every
 * factory gets the same AppComponent, ServiceContainer and this registry, so the objects it builds
 * share this registry's SavedStateHandle. Providers 20 to 23 are wrapped in DoubleCheck and return
 * one cached instance after their first get(). Providers 0 to 19 build a new object on every call.
 */
package app.di

import android.app.DownloadManager
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.SavedStateHandle
import app.analytics.snowplow.DataFlowHolder
import app.dispatch.Dispatcher
import artifacts.DownloadListener
import client.ClientAdapter
import core.AppRequestConfig
import core.SettingsStore
import dagger.internal.DoubleCheck
import download.DownloadClient
import portal.PortalController
import resolution.ComponentResolver
import scope.ComponentScope

/**
 * While this registry is being constructed, each factory only stores a reference to it. Nothing on
 * the registry is read until a factory's get() runs.
 */
class ComponentRegistry(
    val component: AppComponent,
    val parentComponent: ServiceContainer,
    val handle: SavedStateHandle
) : ComponentResolver, ComponentScope {

    /**
     * The index picks which branch of ProviderFactory.get() runs, so each field produces a
     * different type. Any index outside 0 to 23 makes get() throw AssertionError.
     */
    val provider0 = ProviderFactory(component, parentComponent, this, 0)
    val provider1 = ProviderFactory(component, parentComponent, this, 1)
    val provider2 = ProviderFactory(component, parentComponent, this, 2)
    val provider3 = ProviderFactory(component, parentComponent, this, 3)
    val provider4 = ProviderFactory(component, parentComponent, this, 4)
    val provider5 = ProviderFactory(component, parentComponent, this, 5)
    val provider6 = ProviderFactory(component, parentComponent, this, 6)
    val provider7 = ProviderFactory(component, parentComponent, this, 7)
    val provider8 = ProviderFactory(component, parentComponent, this, 8)
    val provider9 = ProviderFactory(component, parentComponent, this, 9)
    val provider10 = ProviderFactory(component, parentComponent, this, 10)
    val provider11 = ProviderFactory(component, parentComponent, this, 11)
    val provider12 = ProviderFactory(component, parentComponent, this, 12)
    val provider13 = ProviderFactory(component, parentComponent, this, 13)
    val provider14 = ProviderFactory(component, parentComponent, this, 14)
    val provider15 = ProviderFactory(component, parentComponent, this, 15)
    val provider16 = ProviderFactory(component, parentComponent, this, 16)
    val provider17 = ProviderFactory(component, parentComponent, this, 17)
    val provider18 = ProviderFactory(component, parentComponent, this, 18)
    val provider19 = ProviderFactory(component, parentComponent, this, 19)
    /**
     * DoubleCheck memoizes: the first get() builds the object, and later calls from any thread
     * return that same instance.
     */
    val provider20 = DoubleCheck.provider(ProviderFactory(component, parentComponent, this, 20))
    val provider21 = DoubleCheck.provider(ProviderFactory(component, parentComponent, this, 21))
    val provider22 = DoubleCheck.provider(ProviderFactory(component, parentComponent, this, 22))
    val provider23 = DoubleCheck.provider(ProviderFactory(component, parentComponent, this, 23))

    /**
     * Returns a new AppRequestConfig on every call, with fresh repository and session storage from
     * the component, so no two callers share one.
     */
    fun createRequestConfig(): AppRequestConfig = AppRequestConfig(
        10,
        component.createPortalRepository(),
        component.createSessionStorage()
    )

    /**
     * Three dependencies come from component providers and are cast here; a provider returning
     * another type fails with ClassCastException. Each call builds a separate SettingsStore.
     */
    fun createSettingsStore(): SettingsStore = SettingsStore(
        component.consentProvider.get() as PortalController,
        ClientAdapter(component.cookieStorage()),
        component.sharedPreferencesProvider.get() as SharedPreferences,
        component.orderProvider.get() as DataFlowHolder
    )

    /**
     * Looks up the system DownloadManager from the app context on each call. If getSystemService
     * returns null, the non-null cast throws.
     */
    fun createDownloader(): DownloadListener = DownloadListener(
        AppRequestConfig(
            26,
            component.androidModule.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager,
            DownloadClient(
                component.androidModule.context,
                Dispatcher()
            )
        )
    )
}
