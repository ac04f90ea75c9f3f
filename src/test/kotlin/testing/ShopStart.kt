/*
 * Gathers the helpers that take the app from a fresh MainActivity to the shop and let tests reach
 * its parts. idle and waitFor run the main looper. startShop stores the push promo answer, builds
 * MainActivity, then stores the portal and onboarding choices and answers the onboarding with
 * RESULT_OK, in that order. logIn plays the browser's part of the sign-in against
 * SignInStandInServer. closeApp, the fragment walkers, tabPage and the web view helpers serve the
 * tests afterwards. Every helper that touches preferences opens the same file, the one named by
 * R.string.shared_prefs_key.
 */
package testing

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.analytics.snowplow.ConsentRepository
import app.analytics.snowplow.DataFlowHolder
import app.di.GatesEntryPoint
import app.di.RemoteConfigEntryPoint
import app.review.appOpens
import app.async.TabLink
import app.onboarding3.onboardingSurveyShouldBeShown
import app.portal.config.PortalController
import app.portal.config.Region
import app.push2.pushOnboardingShown
import app.search.PushFeaturePreferenceKeys
import app.webbridge.WebBridgeCallbacks
import app.webview.WebViewController
import ch.jalnomex.app.auth.domain.AuthenticatedSession
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shared.portal.PortalRepository
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.ShopFragment
import ch.jalnomex.app.shop.presentation.webview.UrlHandler
import ch.jalnomex.app.shop.presentation.webview.WebViewFragment
import com.galaxusapp.R
import core.UriResolver
import dagger.hilt.android.EntryPointAccessors
import java.lang.reflect.Proxy
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import signin.SignInStandInConnections
import signin.SignInStandInServer

/** The tests' start: from MainActivity through the onboarding to the shop, and the shop's pages. */

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Idles the main thread until [done] holds or [millis] pass. */
fun waitFor(millis: Long = 10_000, done: () -> Boolean) {
    // done is checked before each idle, so a condition that already holds returns at once; when
    // millis run out it returns without failing, and callers assert afterwards.
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(5)
    }
}

/** Runs [call] on another thread, as the page's calls arrive on the WebView's bridge thread. */
fun <T> fromPage(call: () -> T): T {
    // The call runs on a new thread while the main thread keeps idling every 5 ms, so work that
    // the call posts to the main looper runs while the call waits for it.
    var result: T? = null
    val page = thread { result = call() }
    // The loop ends only when the thread has finished, so result has been written before it is
    // returned.
    while (page.isAlive) { idle(); Thread.sleep(5) }
    @Suppress("UNCHECKED_CAST")
    return result as T
}

/**
 * Mode 0 is Context.MODE_PRIVATE.
 */
fun shopPreferences(): SharedPreferences = ApplicationProvider.getApplicationContext<DGApplication>()
    .let { it.getSharedPreferences(it.getString(R.string.shared_prefs_key), 0) }

/** The device's network has internet, or loses it (Robolectric's default network has none); the system tells the app. */
fun setOnline(online: Boolean) {
    val connectivityManager = ApplicationProvider.getApplicationContext<DGApplication>().getSystemService(ConnectivityManager::class.java)!!
    // Fresh capabilities hold nothing; the internet capability is added only when online, so false
    // leaves the network without it.
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    // idle delivers the change to the app's network callbacks before the caller goes on.
    idle()
}

/** A returning user of the Swiss portal, who has seen the onboarding's survey and push screen (and answered the push promo), online. */
fun storeShopChoices(promoAnswered: Boolean = true) {
    setOnline(true)
    val preferences = shopPreferences()
    // commit writes synchronously, so the portal is stored before MainActivity reads it.
    preferences.edit().putString("selected_portal", Region.GALAXUS_CH.key).commit()
    preferences.onboardingSurveyShouldBeShown = false
    preferences.pushOnboardingShown = true
    // Passing false leaves the push promo unanswered.
    if (promoAnswered) storePushPromoAnswer()
}

/**
 * The cookie consent that the user [gave][give] on the shop's pages in an earlier run of the app, which was then
 * closed: its store holds it before this run's app first reads it.
 */
fun storeConsentOfAnEarlierRun(give: suspend ConsentRepository.() -> Unit) {
    // The store is given its own scope for this earlier run; cancelling and joining that scope
    // ends it the way a closed app would, before the app opens its own store.
    val earlierRun = CoroutineScope(Dispatchers.IO + Job())
    runBlocking {
        ConsentRepository(DataFlowHolder(ConsentRepository.fileStore(ApplicationProvider.getApplicationContext(), earlierRun), Dispatchers.IO)).give()
        earlierRun.coroutineContext[Job]!!.cancelAndJoin()
    }
}

/** The review prompt is due: every user may be asked today, and this one has opened the app often enough. */
fun makeReviewDue() {
    // The review prompter's remote config is set to allow 100 percent of users per day and
    // activated, and the count of app opens is set to 3.
    EntryPointAccessors.fromApplication(ApplicationProvider.getApplicationContext<DGApplication>(), RemoteConfigEntryPoint::class.java)
        .reviewPrompter().remoteConfig.run {
            setServerValues(mapOf("maximum_percent_users_per_day" to 100))
            fetchAndActivate()
        }
    shopPreferences().appOpens = 3
}

/** The DataStore that the push promo stores its answer in. */
fun pushPromoStore() = EntryPointAccessors.fromApplication(
    ApplicationProvider.getApplicationContext<DGApplication>(), GatesEntryPoint::class.java).settingsDataStore()

/**
 * runBlocking returns only after the DataStore edit has been written.
 */
fun storePushPromoAnswer() = runBlocking { pushPromoStore().edit { it[PushFeaturePreferenceKeys.pushFeatureEnabled] = true } }

/** The onboarding that MainActivity started comes back done. */
fun MainActivity.finishOnboarding() {
    // Takes the onboarding's launch off the activity's queue and answers it with RESULT_OK and no
    // data.
    val onboarding = shadowOf(this).nextStartedActivityForResult
    shadowOf(this).receiveResult(onboarding.intent, Activity.RESULT_OK, null)
}

/** The app from its start to the shop (Switzerland). */
fun startShop(): ActivityController<MainActivity> {
    // before the shop first reads it, which it may do after the onboarding is done
    storePushPromoAnswer()
    // Preferences other than the promo answer are stored after the activity is built and idled,
    // and before the onboarding reports done.
    val started = Robolectric.buildActivity(MainActivity::class.java).setup()
    idle()
    storeShopChoices()
    started.get().finishOnboarding()
    idle()
    return started
}

/**
 * With a browser on the device, a login asked for from the shop: the browser's part runs against the sign-in
 * [server], which signs its user in and redirects back with a code, and the session ends logged in.
 */
fun MainActivity.logIn(server: SignInStandInServer) {
    // Registers a browser package with an activity that handles browsable VIEW intents for http
    // and https, so the sign-in's browser intent resolves.
    val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
    shadowOf(packageManager).apply {
        @Suppress("DEPRECATION")
        installPackage(PackageInfo().apply { packageName = browser.packageName; signatures = arrayOf(Signature("00")) })
        addActivityIfNotPresent(browser)
        addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http"); addDataScheme("https")
        })
    }
    // the profile page follows its login link: MainActivity opens the sign-in page
    waitFor { runCatching { tabPage(Tab.PROFILE) }.isSuccess }
    tabPage(Tab.PROFILE).webView.follow("https://www.shop-ch.example/customeraccount/login?redirectUri=%2Fprofile")
    // Waits up to 15 s for MainActivity to start the sign-in for a result.
    waitFor(15_000) { shadowOf(this).peekNextStartedActivityForResult() != null }
    val login = shadowOf(this).nextStartedActivityForResult.intent

    // the browser's part: the sign-in server signs its user in and redirects back with a code
    val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, login).create().start().resume()
    val request = shadowOf(management.get()).nextStartedActivity.data!!
    // Redirects are not followed, so the Location header that holds the redirect back to the app
    // can be read.
    val signInPage = SignInStandInConnections(server.url).openConnection(request).apply { instanceFollowRedirects = false }
    val redirect = Uri.parse(signInPage.getHeaderField("Location"))
    // The receiver is created with the redirect and starts an intent back to the management
    // activity, which gets it as a new intent and resumes.
    val receiver = Robolectric.buildActivity(RedirectUriReceiverActivity::class.java, Intent(Intent.ACTION_VIEW, redirect)).create()
    management.pause().newIntent(shadowOf(receiver.get()).nextStartedActivity).resume()

    // The management activity's result goes back to MainActivity as the answer to the login
    // request.
    shadowOf(this).receiveResult(login, Activity.RESULT_OK, shadowOf(management.get()).resultIntent)
    // Waits up to 15 s until the session state holds an AuthenticatedSession.
    waitFor(15_000) { viewModel.authentication.mutableSessionState.value is AuthenticatedSession }
}

/** The address of [path] on the stored portal, as the app resolves it. */
fun shopUrl(path: String): String =
    UriResolver(PortalRepository(shopPreferences(), PortalController())).resolve(path, emptyList()).toString()

/** The app closes after a test, so that nothing of it runs on into the next one. */
fun ActivityController<MainActivity>.closeApp() {
    // Destroys the activity, runs main-looper work due within one second, then removes all cookies
    // so no page state carries over.
    close()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    CookieManager.getInstance().removeAllCookies(null)
}

/**
 * Pre-order walk: each child fragment comes before its own descendants.
 */
fun Fragment.descendants(): List<Fragment> =
    childFragmentManager.fragments.flatMap { listOf(it) + it.descendants() }

fun MainActivity.fragments(): List<Fragment> = supportFragmentManager.fragments.flatMap { listOf(it) + it.descendants() }

/**
 * single fails unless exactly one ShopFragment exists in the activity.
 */
fun MainActivity.shop(): ShopFragment = fragments().filterIsInstance<ShopFragment>().single()

/** The web view session of [tab]'s own page. */
fun MainActivity.tabPage(tab: Tab): WebViewController =
    fragments().filterIsInstance<WebViewFragment>().single { it.args.tab == tab }.viewModel.pageState.value!!

/** A new web view session for the home tab's page, as the app's provider creates it, with no callbacks. */
fun MainActivity.newHomeSession(): WebViewController {
    // A dynamic proxy whose every method returns null, so calls from the page's bridge do nothing.
    val noCallbacks = Proxy.newProxyInstance(WebBridgeCallbacks::class.java.classLoader, arrayOf(WebBridgeCallbacks::class.java)) { _, _, _ -> null }
    // Blocks until the provider's flow emits its first session.
    val session = runBlocking {
        webViewProvider.createWebView(
            TabLink(Tab.HOME), "https://www.shop-ch.example/webview/home", "",
            actionCreator = noCallbacks as WebBridgeCallbacks,
            onFileChooser = UrlHandler { _, _ -> },
            viewStateCallbacks = Unit,
            onJsClick = {},
        ).first() as WebViewController
    }
    // Runs work the session posted while it was being created before the session is handed back.
    idle()
    return session
}

/** The page's request for [url]. */
fun pageRequest(url: String) = object : WebResourceRequest {
    // A main-frame GET that follows a user gesture with no headers, which is what a tapped link
    // looks like to the client.
    override fun getUrl() = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

/** The page's link to [url] is tapped: the web view asks its client before loading it. */
fun WebView.follow(url: String): Boolean {
    // Asks the web view's client directly; true means the client handled the URL itself, and idle
    // runs whatever it posted.
    val consumed = shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, pageRequest(url))
    idle()
    return consumed
}
