/*
 * Checks that ErrorLogger passes report and reportThrowable through a LogDispatcher to a
 * LogHandler. Each call is captured in a list, in order, and its level, message, throwable and
 * attributes are asserted.
 */
package analytics

import androidx.test.core.app.ApplicationProvider
import app.handler.LogHandler
import app.imagesearch.LogDispatcher
import ch.jalnomex.app.auth.domain.InvalidGrantError
import device.DeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorLoggerTest {

    class Logged(val level: Int, val message: String, val throwable: Throwable?, val attributes: Map<*, *>)

    private val logged = mutableListOf<Logged>()
    private val sink = LogHandler { level, message, throwable, attributes, _ ->
        logged += Logged(level, message, throwable, attributes)
    }
    private val errorLogger = ErrorLogger(LogDispatcher(sink), DeviceInfo(ApplicationProvider.getApplicationContext()))

    @Test
    fun reportsReachTheSinkWithErrorTypeAndBuildNumber() {
        // The named url argument must come back as the url attribute of the same entry.
        errorLogger.report(InvalidGrantError.INSTANCE, url = "https://example.test/a")
        val failure = IllegalStateException("boom")
        // An empty LoggableError object is enough here, since only the throwable's message and
        // identity are checked.
        errorLogger.reportThrowable(failure, loggable = object : LoggableError {})

        // Destructuring reads entries 0 and 1, so the report comes first and the thrown error
        // second; with fewer than two entries this throws before any assertion runs.
        val (error, thrown) = logged
        assertEquals(6, error.level)
        assertEquals("Invalid grant error", error.message)
        assertEquals("InvalidGrantError", error.attributes["errorType"])
        // The attribute is compared with an Int, so a Long or String build number would fail here.
        assertEquals(1958, error.attributes["buildNumber"])
        assertEquals("https://example.test/a", error.attributes["url"])
        // reportThrowable logs at level 5, report at level 6.
        assertEquals(5, thrown.level)
        assertEquals("boom", thrown.message)
        // assertSame requires the very instance that was passed in, not an equal copy.
        assertSame(failure, thrown.throwable)
        assertEquals(1958, thrown.attributes["buildNumber"])
    }
}
