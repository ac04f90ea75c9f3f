package checkout

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.webbridge.NavigationWebBridge
import ch.datatrans.payment.TransactionActivity
import ch.jalnomex.app.checkout.presentation.CheckoutFragment
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shared.tabs.Tab
import com.galaxusapp.R
import googlepay.GooglePayStandInActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.follow
import testing.fragments
import testing.fromPage
import testing.idle
import testing.restartComposeDispatcher
import testing.shop
import testing.startShop
import testing.tabPage
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import paymentbackend.PaymentBackendStandInServer
import testing.shopUrl

/** The checkout that a shop page opens, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()


    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    /**
     * JUnit creates a new instance for each test method, so this initialiser gives every test its
     * own backend and property value.
     */
    private val backend = PaymentBackendStandInServer.start().also { System.setProperty("payment.backend.url", it.url) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() {
        System.clearProperty("payment.backend.url")
        backend.stop()
    }

    /** Idles the main thread until [found] gives a value or ten seconds pass. */
    private fun <T> await(found: () -> T?): T {
        // Polling ends at the first non-null result; null always counts as not yet, so await
        // cannot be used to wait for a value to become null.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            found()?.let { return it }
            Thread.sleep(10)
        }
        // error throws an IllegalStateException, failing the test with this message.
        error("timed out")
    }

    /**
     * The first NavHostFragment is taken as the main navigation; its current destination tells
     * whether checkout or shop is showing.
     */
    private val mainNavigation get() = activity.fragments().filterIsInstance<NavHostFragment>().first().navController

    /**
     * Stays null until the checkout fragment exists and its view model has published a web view,
     * which makes it usable with await.
     */
    private fun checkoutWebView(): WebView? = activity.fragments().filterIsInstance<CheckoutFragment>().firstOrNull()
        ?.viewModel?.webViewState?.value?.webView

    /** From the start to the shop (Switzerland); the home page opens the checkout. */
    private fun openCheckout(): WebView {
        activity = startShop().get()
        return openCheckoutFrom(Tab.HOME, "/checkout")
    }

    private fun openCheckoutFrom(tab: Tab, path: String): WebView {
        // Setting selectedItemId switches tabs as a tap would; the idle that follows lets the
        // tab's page be created before its web view is read.
        activity.shop().binding.dgTabBar.selectedItemId = tab.menuItemId
        idle()
        val page = activity.tabPage(tab).webView
        fromPage {
            (shadowOf(page).getJavascriptInterface("android_navigation") as NavigationWebBridge)
                .openCheckoutModal("\"$path\"")
        }
        idle()
        return await { checkoutWebView() }
    }

    /** Back asks whether to leave the checkout; yes closes it. */
    private fun closeCheckout() {
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * generateSequence stops at the first null, so this drains the recorded starts in order; each
     * element read is removed from the shadow's list.
     */
    private fun startedActivities() = generateSequence { shadowOf(activity).nextStartedActivity }

    @Test
    fun thePageOpensTheCheckoutWhereGooglePayCanBeCancelledAndBackThenYesClosesIt() {
        val checkout = openCheckout()
        val checkoutUrl = shopUrl("/checkout")
        assertEquals(R.id.checkoutFragment, mainNavigation.currentDestination!!.id)
        assertEquals(checkoutUrl, await { shadowOf(checkout).lastLoadedUrl })

        // The page starts Google Pay; the user closes its sheet: the checkout page is reloaded.
        backend.register("token-gp", listOf("PAY", "VIS"), 4990, "CHF", "order-1")
        val payment = shadowOf(checkout).getJavascriptInterface("android_payment")
        fromPage {
            // The payment bridge method is called by reflection, so the test depends only on its
            // name and its single String parameter.
            payment.javaClass.getMethod("initiateGooglePayPayment", String::class.java).invoke(
                payment,
                """{"mobileToken":"token-gp","checkoutReference":"order-1","supportedPaymentMethods":["VISA","MASTER_CARD"]}""",
            )
        }
        idle()
        // Robolectric records started activities without launching them, so the payment activity's
        // intent is found and replayed in a real activity.
        val start = startedActivities().first { it.component?.className == TransactionActivity::class.java.name }
        val sdk = Robolectric.buildActivity(TransactionActivity::class.java, start).setup().get()
        val request = await { shadowOf(sdk).nextStartedActivityForResult?.takeIf { it.requestCode == TransactionActivity.GOOGLE_PAY_REQUEST_CODE } }
        val sheet = Robolectric.buildActivity(GooglePayStandInActivity::class.java, request.intent).setup().get()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sheet).resultCode)
        // The sheet's cancelled result is handed back to the payment activity as the system would
        // return it; the checkout then reloads exactly once.
        shadowOf(sdk).receiveResult(request.intent, shadowOf(sheet).resultCode, Intent())
        await { shadowOf(checkout).reloadInvocations.takeIf { it == 1 } }

        // Back asks whether to leave; yes closes the checkout.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val ask = latestDialog()
        assertTrue(ask.isShowing)
        assertEquals(app.getString(R.string.checkout_modal_cancel_alert_title), ask.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(R.id.shopFragment, mainNavigation.currentDestination!!.id)
    }

    @Test
    fun aClosedCheckoutOpensAgainFromTheHomeAndTheCartPage() {
        openCheckout()
        closeCheckout()
        // Home opens a deeper checkout path and Cart the root path, so each round checks that both
        // the tab and the URL reach the checkout web view; closing at the end restores the shop
        // for the next round.
        for ((tab, path) in listOf(Tab.HOME to "/checkout/payment", Tab.CART to "/checkout")) {
            val checkout = openCheckoutFrom(tab, path)
            assertEquals(R.id.checkoutFragment, mainNavigation.currentDestination!!.id)
            assertEquals(shopUrl(path), await { shadowOf(checkout).lastLoadedUrl })
            closeCheckout()
            assertEquals(R.id.shopFragment, mainNavigation.currentDestination!!.id)
        }
    }

    @Test
    fun aTwintLinkOpensTheTwintAppOrSaysItIsMissing() {
        val checkout = openCheckout()
        val twintLink = "intent://payment#Intent;action=ch.twint.action.TWINT_PAYMENT;scheme=twint;S.code=4711;end"
        // With checkActivities(true), starting an activity that nothing resolves throws, which is
        // the situation the missing-app dialog handles.
        shadowOf(app).checkActivities(true)

        // Without the TWINT app: its dialog.
        assertTrue(checkout.follow(twintLink))
        val missing = latestDialog()
        assertTrue(missing.isShowing)
        assertEquals(app.getString(R.string.no_twint_title), missing.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        missing.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        // With it: the TWINT app gets the payment's intent.
        val twint = ComponentName("ch.twint.payment", "ch.twint.payment.PayActivity")
        // Registering the component with a filter for the action, both categories and the twint
        // scheme lets the package manager resolve the intent parsed from the link.
        shadowOf(app.packageManager).addActivityIfNotPresent(twint)
        shadowOf(app.packageManager).addIntentFilterForActivity(
            twint,
            IntentFilter("ch.twint.action.TWINT_PAYMENT").apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addCategory(Intent.CATEGORY_BROWSABLE)
                addDataScheme("twint")
            },
        )
        assertTrue(checkout.follow(twintLink))
        val started = startedActivities().first { it.action == "ch.twint.action.TWINT_PAYMENT" }
        // In the intent URI format the S.code entry becomes a string extra named code, so 4711
        // shows the link was parsed, not passed on as a plain URL.
        assertEquals("4711", started.getStringExtra("code"))
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertEquals(R.id.checkoutFragment, mainNavigation.currentDestination!!.id)
    }
}
