/*
 * Opens a URI in a browser from an Activity. It first targets the package resolved as the handler
 * for a bare https view intent, then falls back to a browser-category selector intent. Each failed
 * attempt is reported to the given ErrorLogger with its own marker, and no exception ever escapes
 * openUrl.
 */
package app.util

import analytics.ErrorLogger
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import ch.jalnomex.app.shared.helper.BrowserSelectorException
import ch.jalnomex.app.shared.helper.DefaultBrowserException
import java.net.URI

/**
 * Opens the URI in the default browser.
 * If that fails, the browser selector is opened instead.
 * Failures are reported to the remote logger.
 */
object BrowserLauncher {
    fun openUrl(via: Activity, uri: URI, remoteLogger: ErrorLogger) {
        try {
            // MATCH_DEFAULT_ONLY resolves the single activity that would handle a plain https
            // link, which is used to pick the browser package.
            val defaultBrowser = via.packageManager?.resolveActivity(Intent(Intent.ACTION_VIEW, BROWSER_REFERENCE_URL), PackageManager.MATCH_DEFAULT_ONLY)
            Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString())).let {
                // When nothing resolved, the !! throws and control moves to the selector fallback
                // below.
                it.setPackage(defaultBrowser!!.activityInfo.packageName)
                via.startActivity(it)
            }
        } catch (e: Throwable) {
            remoteLogger.reportThrowable(e, loggable = DefaultBrowserException.INSTANCE)

            try {
                via.startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER).apply {
                    data = Uri.parse(uri.toString())
                })
            } catch (e: Throwable) {
                // A failure here is only logged, so the caller gets no signal that the URI was not
                // opened.
                remoteLogger.reportThrowable(e, loggable = BrowserSelectorException.INSTANCE)
            }
        }
    }

    private val BROWSER_REFERENCE_URL = Uri.parse("https://")
}
