/*
 * Takes the remote config updater and the review prompter from the app's Hilt graph. It checks
 * that they share one remote config instance, that the defaults XML is loaded, and that refresh()
 * makes newly set server values readable.
 */
package app.startup

import androidx.test.core.app.ApplicationProvider
import app.di.RemoteConfigEntryPoint
import ch.jalnomex.app.main.DGApplication
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    private val graph = EntryPointAccessors.fromApplication(
        ApplicationProvider.getApplicationContext<DGApplication>(), RemoteConfigEntryPoint::class.java
    )
    private val updater = graph.remoteConfigUpdater()
    private val remoteConfig = graph.reviewPrompter().remoteConfig

    @Test
    fun theReviewPrompterReadsTheDefaultsXml() {
        // They are the same instance, so values that the updater activates are the ones the review
        // prompter reads.
        assertSame(updater.remoteConfig, remoteConfig)
        // "0" from the defaults XML; without it the library's static default would be ""
        assertEquals("0", remoteConfig.getString("minimum_times_app_opened"))
    }

    @Test
    fun aRefreshActivatesTheFetchedValues() {
        // The server value is set but not yet active, so reads still return the default "0", which
        // is 0 as a Long.
        remoteConfig.setServerValues(mapOf("minimum_times_app_opened" to 5))
        assertEquals(0L, remoteConfig.getLong("minimum_times_app_opened"))

        // refresh() is a suspend call, so it runs blocking here; once it returns, the server value
        // is active.
        runBlocking { updater.refresh() }

        assertEquals(5L, remoteConfig.getLong("minimum_times_app_opened"))
    }
}
