/*
 * Checks that each AuthFailure reports itself through a real ErrorLogger, whose LogDispatcher ends
 * in a sink that records the errorType attribute of every entry. The failures are reported in list
 * order, so errorTypes lines up with the expected list position by position. Both credential
 * failures, restore and store, report the same StorageError type.
 */
package ch.jalnomex.app.auth.domain

import analytics.ErrorLogger
import androidx.test.core.app.ApplicationProvider
import app.handler.LogHandler
import app.imagesearch.LogDispatcher
import ch.jalnomex.app.auth.data.LoginCompletionException
import ch.jalnomex.app.auth.data.LoginStartException
import ch.jalnomex.app.auth.data.OtherBrowserException
import ch.jalnomex.app.auth.data.RestoreCredentialsException
import ch.jalnomex.app.auth.data.StoreCredentialsException
import device.DeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthFailureReportTest {

    @Test
    fun eachAuthFailureReportsItselfThroughTheErrorLogger() {
        val errorTypes = mutableListOf<Any?>()
        // The sink keeps only the errorType attribute; an entry without one adds null, and the
        // comparison below then fails.
        val sink = LogHandler { _, _, _, attributes, _ -> errorTypes += attributes["errorType"] }
        val errorLogger = ErrorLogger(LogDispatcher(sink), DeviceInfo(ApplicationProvider.getApplicationContext()))
        val cause = RuntimeException("cause")
        val failures: List<AuthFailure> = listOf(
            LoginStartError(LoginStartException(cause)),
            LoginCompletionError(LoginCompletionException(cause)),
            InvalidGrantError.INSTANCE,
            NoBrowserFoundError.INSTANCE,
            OtherBrowserError(OtherBrowserException(cause)),
            RestoreCredentialsError(RestoreCredentialsException(cause)),
            StoreCredentialsError(StoreCredentialsException(cause)),
        )

        // One report per failure is expected; a second entry from any of them would shift every
        // later position.
        failures.forEach { it.report(errorLogger) }

        assertEquals(
            listOf(
                "LoginStartError", "LoginCompletionError", "InvalidGrantError", "NoBrowserFoundError",
                "OtherBrowserError", "StorageError", "StorageError",
            ),
            errorTypes,
        )
    }
}
