/*
 * Opens each settings page through the profile page's bridge with ProfileFromTheStart and checks
 * what each screen does. The tests cover navigation and back, language, display mode, portal
 * change, feature flags and licences. @Before restarts the Compose dispatcher before every test,
 * each test calls shop.start() first, and @After closes the app. Screens are driven with the
 * view-based helpers in ComposeNodes.kt, and alerts are reached as ShadowDialog's latest dialog.
 */
package settings

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import androidx.compose.ui.state.ToggleableState
import app.webbridge.PushFeatureRegistry
import app.webbridge.SettingsPage
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shared.tabs.Tab
import com.galaxusapp.R
import featureflags.FeatureFlagStore
import java.util.Locale
import languagemodel.Language
import languageprefs.selectedLanguage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.idle
import testing.restartComposeDispatcher
import testing.tabPage
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    private val shop = ProfileFromTheStart()

    @After
    fun close() = shop.close()

    @Test
    fun eachPageOpensItsScreenAndBackLeavesIt() {
        shop.start()
        // Each page is paired with the destination id its screen must show; the loop opens all of
        // them in turn in one app run.
        val screens = mapOf(
            SettingsPage.Language to R.id.settingsLanguageFragment,
            SettingsPage.Portal to R.id.settingsPortalFragment,
            SettingsPage.Push to R.id.settingsPushFragment,
            SettingsPage.DisplayMode to R.id.settingsDisplayModeFragment,
            SettingsPage.FeatureFlags to R.id.settingsFeatureFlagsFragment,
            SettingsPage.Licenses to R.id.licensesFragment,
        )
        for ((page, screen) in screens) {
            shop.openSettings(page)
            // page.name as the message names the page that failed.
            assertEquals(page.name, screen, shop.destination(page))
            shop.activity.onBackPressedDispatcher.onBackPressed()
            idle()
            // Feature flags and licences sit over the shop in the app's graph, so back returns to
            // shopFragment; the others return to the profile tab's webViewFragment.
            val under = if (screen == R.id.settingsFeatureFlagsFragment || screen == R.id.licensesFragment) R.id.shopFragment else R.id.webViewFragment
            assertEquals(page.name, under, shop.destination(page))
        }
    }

    @Test
    fun choosingFrenchRecreatesTheActivityInFrench() {
        shop.start()
        val first = shop.activity
        shop.openSettings(SettingsPage.Language)
        shop.screenView(SettingsPage.Language).clickOn("Français")
        // Choosing a language recreates MainActivity; waitFor idles for up to 10 s until the
        // controller hands out a different instance.
        waitFor { shop.activity !== first }

        assertEquals(Language.FRENCH, shop.preferences.selectedLanguage)
        assertNotSame(first, shop.activity)
        assertEquals("fr", shop.activity.resources.configuration.locales[0].language)
    }

    @Test
    fun choosingDarkStoresAndAppliesNightMode() {
        shop.start()
        shop.openSettings(SettingsPage.DisplayMode)
        shop.screenView(SettingsPage.DisplayMode).clickOn("Dark")
        idle()

        // Dark is stored as 1 under "dark_mode_selection"; the -1 default makes a missing key
        // fail.
        assertEquals(1, shop.preferences.getInt("dark_mode_selection", -1))
        // API 35 here: the mode goes to UiModeManager
        val uiModeManager = shop.app.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        assertEquals(UiModeManager.MODE_NIGHT_YES, shadowOf(uiModeManager).applicationNightMode)
        // getCookie returns "name=value" pairs joined by "; ", so the split finds the theme cookie
        // with value 1.
        assertTrue(CookieManager.getInstance().getCookie("https://www.shop-ch.example").split("; ").contains(".themeshade=1"))
    }

    @Test
    fun anotherCountryAsksThenSwitchesTheTabsAndCancellingChangesNothing() {
        shop.start()
        shop.openSettings(SettingsPage.Portal)
        // The label is the name of the country with code "de" in the JVM's default locale, which
        // is the text the screen is expected to show.
        val germany = Locale("", "de").displayCountry

        // Cancelling the alert keeps the portal and the screen.
        shop.screenView(SettingsPage.Portal).clickOn(germany)
        idle()
        // The alert's buttons are found through the Compose roots under its decor view.
        ShadowDialog.getLatestDialog().window!!.decorView.clickOn("Cancel")
        idle()
        assertEquals("ch", shop.preferences.getString("selected_portal", null))
        assertEquals(R.id.settingsPortalFragment, shop.destination(SettingsPage.Portal))

        // Confirming it saves the portal and closes the screen; the pages the tabs open now are the portal's.
        shop.screenView(SettingsPage.Portal).clickOn(germany)
        idle()
        ShadowDialog.getLatestDialog().window!!.decorView.clickOn("Change")
        // Confirming closes the screen only after later main-looper work, so the test waits for
        // the tab's page to be current again.
        waitFor { shop.destination(SettingsPage.Portal) == R.id.webViewFragment }
        assertEquals("de", shop.preferences.getString("selected_portal", null))
        assertEquals(R.id.webViewFragment, shop.destination(SettingsPage.Portal))
        // The app starts again, and its tabs show the new portal's pages.
        val restart = generateSequence { shadowOf(shop.activity).nextStartedActivity }
            .last { it.component?.className == MainActivity::class.java.name }
        // The relaunch replaces the whole task with a new one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        val restarted = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        // The rebuilt activity's home tab loads the page of the German host.
        waitFor { restarted.tabPage(Tab.HOME).webView.let { shadowOf(it).lastLoadedUrl } == "https://www.shop-de.example/webview/home" }
    }

    @Test
    fun aFlagToggledIsStoredAndReadBack() {
        shop.start().openSettings(SettingsPage.FeatureFlags)
        val view = shop.screenView(SettingsPage.FeatureFlags)

        assertTrue("Community Push Notifications" in view.composeTexts())
        // Taps the first switch that is off, which here is the flag named above.
        view.clickOn(ToggleableState.Off)
        idle()

        // Flags are stored as one JSON object that maps each flag key to its value.
        assertEquals("{\"OSA-52414-community-push\":true}", shop.preferences.getString("feature_flags", null))
        // FeatureFlagStore reads the same preferences back into a map keyed by the registry's
        // flag.
        assertEquals(mapOf(PushFeatureRegistry.COMMUNITY_PUSH_NOTIFICATIONS to true), FeatureFlagStore(shop.preferences).getFlags())
    }

    @Test
    fun theLicencesListShowsTheLibrariesOfTheRawFile() {
        shop.start().openSettings(SettingsPage.Licenses)
        val view = shop.screenView(SettingsPage.Licenses)
        // the libraries are read off the main thread
        waitFor { "Activity" in view.composeTexts() }

        val texts = view.composeTexts()
        // the first row of the raw file: name, version, organisation, licence
        assertTrue(texts.toString(), texts.containsAll(listOf("Activity", "1.9.3", "The Android Open Source Project", "The Apache Software License, Version 2.0")))
    }
}
