package ch.jalnomex.app.shop.presentation.visual_search

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.async.Checkout
import app.barcodescanner.ScanResult
import app.imagesearch.ImageSearchCache
import app.links.DeeplinkRouter
import app.portal.config.Region
import app.shop.routing.NavigateToVisualSearchAction
import camera.StandInBarcodeRecognizer
import camera.StandInCamera
import android.app.Application
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import org.junit.Rule
import org.robolectric.annotation.Config
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import com.galaxusapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import shopapi.ShopApiStandInServer
import testing.restartComposeDispatcher
import org.junit.Before

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
class VisualSearchTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    @get:Rule
    val hilt = HiltAndroidRule(this)

    @Inject
    lateinit var router: DeeplinkRouter

    @Inject
    lateinit var imageSearchCache: ImageSearchCache

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val shopApi = ShopApiStandInServer.start().also { System.setProperty("shop.api.url", it.url) }

    @After
    fun stop() {
        System.clearProperty("shop.api.url")
        shopApi.stop()
        StandInCamera.picture = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main thread's work until [done] (the look-up answers from another thread). */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(20)
        }
    }

    /** Starts the app in the shop and opens the visual search as the page's openVisualSearch does. */
    private fun open(configuration: VisualSearchConfiguration, cameraGranted: Boolean = true): VisualSearchFragment {
        app.getSharedPreferences(app.getString(R.string.shared_prefs_key), 0).edit()
            .putString("selected_portal", Region.GALAXUS_CH.key).commit()
        if (!::router.isInitialized) hilt.inject()
        if (cameraGranted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        else shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val host = Robolectric.buildActivity(VisualSearchHostActivity::class.java).setup().get().navHost
        host.navController.navigate(NavigateToVisualSearchAction(Checkout, configuration))
        idle()
        return host.childFragmentManager.primaryNavigationFragment as VisualSearchFragment
    }

    @Test
    fun aPictureIsScaledStoredAndHandedToThePage() {
        val fragment = open(VisualSearchConfiguration.ImageSearch)
        fragment.imageSearchViewModel.onPickImageClick()
        StandInCamera.picture = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }

        val result = runBlocking { withTimeout(10_000) { fragment.imageSearchViewModel.imageSearchResult.filterNotNull().first() } }

        assertEquals("https://appassets.androidplatform.net/native-file-upload/image-search/latest.jpeg", result)
        val stored = imageSearchCache.capturedImage!!
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(stored, 0, stored.size, bounds)
        assertEquals(768 to 384, bounds.outWidth to bounds.outHeight)
    }

    @Test
    fun aKnownProductOpensItsPageAndAnUnknownOneIsNotFound() {
        shopApi.products["7610000000011"] = ShopApiStandInServer.Product(true, "/en/s1/product/kettle-16", "Kettle", "Acme")
        val fragment = open(VisualSearchConfiguration.BarcodeScanner)

        // The app collects the tab change; the test takes the deep link.
        val scope = CoroutineScope(Dispatchers.Default)
        val link = scope.async { router.deeplinkFlow.first() }
        StandInCamera.picture = StandInBarcodeRecognizer.label("7610000000011")
        awaitMain { link.isCompleted }
        val deeplink = runBlocking { link.await() }
        assertEquals("https://www.shop-ch.example/en/s1/product/kettle-16?dgAppBarcodeScanner=true", deeplink.url)

        StandInCamera.picture = null
        val scanner = open(VisualSearchConfiguration.BarcodeScanner).barcodeScannerViewModel
        StandInCamera.picture = StandInBarcodeRecognizer.label("4000000000006")
        awaitMain { scanner.scanResult.value != null }
        assertEquals(ScanResult.ProductNotFound, scanner.scanResult.value)
    }

    @Test
    fun withoutTheCameraThePermissionInfoScreenShows() {
        val fragment = open(VisualSearchConfiguration.BarcodeScanner, cameraGranted = false)
        assertTrue(fragment.showsPermissionInfo.value)
        assertFalse(fragment.cameraPermitted.value)
    }
}
