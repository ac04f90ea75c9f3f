/*
 * Tests the home tab page's printing and file downloads from a started shop under Robolectric. Two
 * shadows fill in what Robolectric lacks: PrintingWebView makes the web view return a PageAdapter,
 * and RecordingPrintManager stores each print call in a static list. Downloads are checked through
 * the shadow DownloadManager's requests. The storage-permission path forces Build.VERSION.SDK_INT
 * to 28 by reflection, and close restores it from sdk. Each test gets its page through homePage,
 * which must run first because it sets started.
 */
package webview

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.async.PrintBridge
import app.webbridge.NavigationWebBridge
import app.webview.WebViewController
import ch.jalnomex.app.checkout.presentation.CheckoutFragment
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shared.tabs.Tab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers
import testing.closeApp
import testing.fragments
import testing.fromPage
import testing.idle
import testing.restartComposeDispatcher
import testing.startShop
import testing.tabPage
import testing.waitFor

/** The tab page's print and file downloads, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PagePrintAndDownloadsTest.PrintingWebView::class, PagePrintAndDownloadsTest.RecordingPrintManager::class])
class PagePrintAndDownloadsTest {
    /** The page's print adapter (under Robolectric a web view makes none). */
    class PageAdapter(val documentName: String) : PrintDocumentAdapter() {
        /**
         * Both callbacks do nothing; the tests only read documentName back from the adapter.
         */
        override fun onLayout(old: PrintAttributes?, new: PrintAttributes?, cancel: CancellationSignal?, callback: LayoutResultCallback?, extras: android.os.Bundle?) {}
        override fun onWrite(pages: Array<out PageRange>?, file: ParcelFileDescriptor?, cancel: CancellationSignal?, callback: WriteResultCallback?) {}
    }

    @Implements(WebView::class)
    class PrintingWebView : ShadowWebView() {
        /**
         * Robolectric calls this in place of WebView.createPrintDocumentAdapter, so the name the
         * app passes is kept on the returned adapter.
         */
        @Implementation
        fun createPrintDocumentAdapter(documentName: String): PrintDocumentAdapter = PageAdapter(documentName)
    }

    /** What the system's print manager was handed (Robolectric's has no print service). */
    @Implements(PrintManager::class)
    class RecordingPrintManager {
        @Implementation
        fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
            // No PrintJob is handed back; the tests read only printed.
            printed += printJobName to documentAdapter
            return null
        }

        companion object {
            /**
             * Kept static so the shadow and the test share one list; restartCompose clears it
             * before each test.
             */
            val printed = mutableListOf<Pair<String, PrintDocumentAdapter>>()
        }
    }

    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    private lateinit var started: ActivityController<MainActivity>
    private val activity: MainActivity get() = started.get()
    private val downloads get() = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
    /**
     * Saved when the test instance is built, before any test overrides SDK_INT, so close can put
     * it back.
     */
    private val sdk = Build.VERSION.SDK_INT

    @Before
    fun restartCompose() {
        restartComposeDispatcher()
        RecordingPrintManager.printed.clear()
    }

    @After
    fun close() {
        // SDK_INT is a static field, so without this reset the forced 28 would carry into later
        // tests in the same process.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        started.closeApp()
    }

    private fun homePage(): WebViewController {
        started = startShop()
        // tabPage throws until the home tab's page exists, so runCatching turns it into a
        // condition to wait on.
        waitFor { runCatching { activity.tabPage(Tab.HOME) }.isSuccess }
        return activity.tabPage(Tab.HOME)
    }

    /** The files that the download manager was handed, by name, with their addresses. */
    private fun enqueued() = (0 until downloads.requestCount).map {
        val request = shadowOf(downloads.getRequest(it.toLong()))
        request.destination.lastPathSegment to request.uri.toString()
    }

    /**
     * Calls the web view's download listener as the browser would, with a PDF mime type and a
     * length of 1024.
     */
    private fun WebViewController.offerDownload(url: String, contentDisposition: String) =
        shadowOf(webView).downloadListener.onDownloadStart(url, "a browser", contentDisposition, "application/pdf", 1024)

    @Test
    fun thePagesPrintGoesToThePrintManagerUnderTheAppsName() {
        val page = homePage()
        // A finished page load is what makes the controller inject the print override that is
        // checked next.
        shadowOf(page.webView).webViewClient.onPageFinished(page.webView, "https://www.shop-ch.example/webview/home")
        // The loaded page's window.print calls the app's print bridge.
        assertEquals("window.print = () => window.android.print();", shadowOf(page.webView).lastEvaluatedJavascript)
        fromPage { (shadowOf(page.webView).getJavascriptInterface("android") as PrintBridge).print() }
        // The bridge call reaches the print manager later, so the test waits for the list to fill.
        waitFor(2_000) { RecordingPrintManager.printed.isNotEmpty() }
        val (jobName, adapter) = RecordingPrintManager.printed.single()
        // The job and the adapter's document both carry the app's name, here Shop.
        assertEquals("Shop", jobName)
        assertEquals("Shop", (adapter as PageAdapter).documentName)
    }

    @Test
    fun aDownloadOfThePageIsEnqueuedUnderItsFileName() {
        val page = homePage()
        // filename*=UTF-8''a%20b.pdf is percent-decoded to a b.pdf. An empty disposition falls
        // back to the address's last segment, report.pdf.
        page.offerDownload("https://www.shop-ch.example/api/invoice?id=7", "attachment; filename*=UTF-8''a%20b.pdf")
        page.offerDownload("https://www.shop-ch.example/files/report.pdf", "")
        // A name whose encoding is broken is guessed from the address instead.
        page.offerDownload("https://www.shop-ch.example/files/stats.pdf", "attachment; filename*=UTF-8''100%.pdf")
        // The expected order matches the order of the offers, since enqueued reads the requests by
        // ascending id.
        assertEquals(
            listOf(
                "a b.pdf" to "https://www.shop-ch.example/api/invoice?id=7",
                "report.pdf" to "https://www.shop-ch.example/files/report.pdf",
                "stats.pdf" to "https://www.shop-ch.example/files/stats.pdf",
            ),
            enqueued(),
        )
    }

    @Test
    fun belowAndroid10ADownloadWaitsForTheStoragePermission() = downloadWaitsForTheStoragePermission(homePage())

    @Test
    fun afterACheckoutTheHomePagesDownloadWaitsForThePermissionAskedByItsScreen() {
        val page = homePage()
        // openCheckoutModal takes a JSON string, hence the quoted path.
        fromPage { (shadowOf(page.webView).getJavascriptInterface("android_navigation") as NavigationWebBridge).openCheckoutModal("\"/checkout\"") }
        waitFor { activity.fragments().any { it is CheckoutFragment } }
        // Back asks whether to leave the checkout; yes closes it, and the home tab's page is shown by a new model.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the checkout closes the home page is looked up again rather than reusing page,
        // since a new model now shows it.
        waitFor { runCatching { activity.tabPage(Tab.HOME) }.isSuccess }
        downloadWaitsForTheStoragePermission(activity.tabPage(Tab.HOME))
    }

    private fun downloadWaitsForTheStoragePermission(page: WebViewController) {
        // 28 is below Android 10 (API 29), where writing to shared storage needs
        // WRITE_EXTERNAL_STORAGE. Nothing is enqueued until that permission is granted.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        page.offerDownload("https://www.shop-ch.example/files/report.pdf", "")
        idle()
        assertEquals(emptyList<Any>(), enqueued())
        // The request is read from the activity, which receives the permission result.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The answer is handed back with the request code and permissions that were asked for, as
        // the system would do, and that releases the waiting download.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertEquals(listOf("report.pdf" to "https://www.shop-ch.example/files/report.pdf"), enqueued())
    }
}
