/*
 * Checks that the app records its start time only once. After the startup provider has run, the
 * first activity start sets appMonitor.startTimeMillis, and a second activity start leaves that
 * value unchanged.
 */
package ch.jalnomex.app.main

import androidx.activity.ComponentActivity
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun applicationStartsAndStampsTheFirstStart() {
        val app = ApplicationProvider.getApplicationContext<DGApplication>()
        // what the manifest's startup provider does on a device (Robolectric runs no providers)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // The time is read after the first activity's setup and must not be null by then.
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val first = app.appMonitor.startTimeMillis
        assertNotNull(first)
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
        // An equal value shows the second start did not stamp the time again.
        assertEquals(first, app.appMonitor.startTimeMillis)
    }
}
