/*
 * Drives the visual search end to end under Robolectric. Each test starts the shop with startShop,
 * has the home tab's page ask for the search through openVisualSearch, and then sets
 * StandInCamera.picture as what the camera sees next. Results are checked in three places: the
 * visual search fragment's view models, the navigation's current screen as read by shown, and the
 * JavaScript the home tab's web view was last told. ShopApiStandInServer answers product lookups
 * through the shop.api.url property, which is set before startShop runs. The camera picture, the
 * property and the server outlive a single test, so stop resets them after each one.
 */
package visual

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.search.SearchMode
import camera.StandInBarcodeRecognizer
import camera.StandInCamera
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shared.Deeplink
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.ShopFragment
import ch.jalnomex.app.shop.presentation.visual_search.VisualSearchFragment
import ch.jalnomex.app.shop.presentation.webview.WebViewFragment
import com.galaxusapp.R
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.descendants
import testing.idle
import testing.pageRequest
import testing.startShop
import testing.tabPage
import testing.waitFor
import vc.ImageSearchViewModel
import testing.restartComposeDispatcher
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import settings.clickOn
import settings.composeTexts
import shopapi.ShopApiStandInServer

/**
 * The visual search as the home tab's page opens it (android_visualSearch.openVisualSearch, handed on by
 * the page's session), from the app's start with a stored portal and the onboarding done.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VisualSearchFromTheStartTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()


    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    /**
     * The server starts when the test instance is built, and its address goes into shop.api.url at
     * once. That happens before any startShop call in the tests, so the app started afterwards
     * reads it.
     */
    private val shopApi = ShopApiStandInServer.start().also { System.setProperty("shop.api.url", it.url) }
    /**
     * Holds the deeplink collector of the barcode test; cancelling it in stop ends that collect,
     * which would otherwise never return.
     */
    private val scope = MainScope()

    @After
    fun stop() {
        // The collector is stopped first, then the property is cleared and the server stopped.
        // StandInCamera.picture is reset too, because it lives outside the test instance and would
        // otherwise feed the next test's camera.
        scope.cancel()
        System.clearProperty("shop.api.url")
        shopApi.stop()
        StandInCamera.picture = null
    }

    @Test
    fun aPictureIsScaledAndStoredAndTheShopShowsAgain() {
        // get() yields the MainActivity from the controller that startShop returns.
        val activity = startShop().get()
        val search = openVisualSearch(activity, VisualSearchConfiguration.ImageSearch)
        val screen = search.requireView()

        // The flashlight (the camera's torch) follows the top bar's switch; the mode buttons switch the mode.
        screen.clickOn(app.getString(R.string.barcode_scanner_flashlight_icon))
        // idle() lets the click's effects run before the torch flag is read.
        idle()
        assertTrue(StandInCamera.torchOn)
        // The switch to barcode mode is proven by the barcode title appearing among the screen's
        // Compose texts; the switch back is checked on the view model's modeFlow.
        screen.clickOn(app.getString(R.string.visual_search_button_barcode_scanner))
        idle()
        assertTrue(app.getString(R.string.visual_search_title_barcode_scanner) in screen.composeTexts())
        screen.clickOn(app.getString(R.string.visual_search_button_image_search))
        idle()
        assertEquals(SearchMode.ImageSearch, search.visualSearchViewModel.modeFlow.value)

        // The capture button takes what the camera sees.
        screen.clickOn(app.getString(R.string.visual_search_button_image_search))
        // A 2000 by 1000 red bitmap, set after the capture click, is what the camera then sees.
        // Its 2:1 shape lets the stored size be checked below.
        StandInCamera.picture = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // The return to ShopFragment marks that the search finished and closed itself.
        waitFor { shown(activity) is ShopFragment }

        // The search result is the fixed IMAGE_URL, and the page is told that same address below.
        assertEquals(ImageSearchViewModel.IMAGE_URL, search.imageSearchViewModel.imageSearchResult.value)
        val stored = search.imageSearchViewModel.imageSearchCache.capturedImage!!
        // With inJustDecodeBounds set, decoding fills only outWidth and outHeight with the stored
        // image's size, without building its pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(stored, 0, stored.size, bounds)
        // 2000 by 1000 becomes 768 by 384. The ratio 2000/1000 = 768/384 = 2 is kept while the
        // longer side comes out at 768.
        assertEquals(768 to 384, bounds.outWidth to bounds.outHeight)
        // The home tab's page is told the picture's address, where its web view serves the stored picture.
        val page = activity.tabPage(Tab.HOME).webView
        // The call is guarded with typeof, so it does nothing on a page that lacks
        // setVisualSearchCompletedWithImageSearch. The barcode result further down uses the same
        // form.
        assertEquals("window && typeof window.setVisualSearchCompletedWithImageSearch === 'function' && " +
            "window.setVisualSearchCompletedWithImageSearch(\"${ImageSearchViewModel.IMAGE_URL}\")", shadowOf(page).lastEvaluatedJavascript)
        // Intercepting a request for IMAGE_URL must hand back exactly the stored bytes, byte for
        // byte.
        val served = shadowOf(page).webViewClient.shouldInterceptRequest(page, pageRequest(ImageSearchViewModel.IMAGE_URL))
        assertArrayEquals(stored, served!!.data.readBytes())
    }

    @Test
    fun aProductThatCantBeOrderedOrIsUnknownShowsItsErrorUntilClosedAndAKnownOneOpensItsPage() {
        // The first Product argument is true for the barcode that ends on its product page and
        // false for the one reported as unable to be ordered. A barcode missing from products
        // gives the not-found error.
        shopApi.products["7610000000011"] = ShopApiStandInServer.Product(true, "/en/s1/product/kettle-16", "Kettle", "Acme")
        shopApi.products["7610000000028"] = ShopApiStandInServer.Product(false, "/en/s1/product/toaster-17", "Toaster", "Acme")
        val activity = startShop().get()
        val scanner = openVisualSearch(activity, VisualSearchConfiguration.BarcodeScanner).barcodeScannerViewModel
        val deeplinks = mutableListOf<Deeplink>()
        // UNDISPATCHED starts the collect right away on this thread, so it is subscribed before
        // any barcode is read and sees the first deeplink. scope's cancel in stop ends it.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { scanner.deeplinkHandler.deeplinkFlow.collect { deeplinks += it } }

        // A product that can't be ordered shows its error, naming it; closing it lets the next barcode be read.
        StandInCamera.picture = StandInBarcodeRecognizer.label("7610000000028")
        // errorSheet turns non-null once the dialog shows. The message is formatted with the
        // product's brand and name, in that order.
        waitFor { errorSheet() != null }
        assertTrue(app.getString(R.string.barcode_scanner_error_cannot_be_ordered_message, "Acme", "Toaster") in errorSheet()!!.composeTexts())
        errorSheet()!!.clickOn(app.getString(R.string.barcode_scanner_error_dialog_button))
        waitFor { errorSheet() == null }
        // The scan result is checked to be cleared before the next label is shown to the camera.
        assertEquals(null, scanner.scanResult.value)
        // This barcode isn't in products, so the lookup finds nothing and the not-found sheet
        // shows; that sheet is closed through its close button's description.
        StandInCamera.picture = StandInBarcodeRecognizer.label("4000000000006")
        waitFor { errorSheet() != null }
        assertTrue(app.getString(R.string.barcode_scanner_error_not_found_title) in errorSheet()!!.composeTexts())
        errorSheet()!!.clickOn(app.getString(R.string.barcode_scanner_error_dialog_close_button_description))
        waitFor { errorSheet() == null }

        StandInCamera.picture = StandInBarcodeRecognizer.label("7610000000011")
        // Both conditions are waited for together, since the shop screen and the collected
        // deeplink may arrive in either order.
        waitFor { shown(activity) is ShopFragment && deeplinks.isNotEmpty() }
        // The address is the product's path from products on the shop's host, with
        // dgAppBarcodeScanner=true added as a query.
        assertEquals("https://www.shop-ch.example/en/s1/product/kettle-16?dgAppBarcodeScanner=true", deeplinks.single().url)
        // ShopFragment's navigationFlow is switched to the deeplink's tab.
        assertEquals(deeplinks.single().tab, (shown(activity) as ShopFragment).viewModel.navigationFlow.value)
        // The tab's web view is asked for the product's page.
        val page = (shown(activity) as ShopFragment).descendants().filterIsInstance<WebViewFragment>().single { it.args.tab == deeplinks.single().tab && it.args.deeplink == null }
        // The test waits until the page's web view has last loaded the deeplink's address.
        waitFor { shadowOf(page.viewModel.pageState.value!!.webView).lastLoadedUrl == deeplinks.single().url }
        assertEquals(deeplinks.single().url, shadowOf(page.viewModel.pageState.value!!.webView).lastLoadedUrl)
        // The home tab's page, which opened the scanner, is told that the barcode search is done.
        assertEquals("window && typeof window.setVisualSearchCompletedWithBarcodeSearch === 'function' && " +
            "window.setVisualSearchCompletedWithBarcodeSearch()", shadowOf(activity.tabPage(Tab.HOME).webView).lastEvaluatedJavascript)
    }

    @Test
    fun withoutTheCameraTheInfoScreenShows() {
        // With CAMERA denied, and openVisualSearch told not to grant it, the permission stays
        // refused.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val activity = startShop().get()
        val search = openVisualSearch(activity, VisualSearchConfiguration.BarcodeScanner, granted = false)
        // Both flags are read on the fragment: the info screen shows and the camera is not
        // permitted.
        assertTrue(search.showsPermissionInfo.value && !search.cameraPermitted.value)
        assertTrue(app.getString(R.string.barcode_scanner_info_screen_title) in search.requireView().composeTexts())
    }

    /** The home tab's page asks for the visual search, as its android_visualSearch bridge hands it to the session. */
    private fun openVisualSearch(activity: MainActivity, configuration: VisualSearchConfiguration, granted: Boolean = true): VisualSearchFragment {
        // Granting comes before the page asks, so the fragment finds the permission already in
        // place when it opens.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The page's request reaches the app through onVisualSearchConfigured; the fragment
        // appears later, hence the wait.
        activity.tabPage(Tab.HOME).onVisualSearchConfigured(configuration)
        waitFor { shown(activity) is VisualSearchFragment }
        return shown(activity) as VisualSearchFragment
    }

    /** The barcode error sheet, while it shows. */
    private fun errorSheet(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

    /** The main navigation's current screen. */
    private fun shown(activity: MainActivity): Fragment? = activity.getNavHostFragment()!!.childFragmentManager.primaryNavigationFragment
}
