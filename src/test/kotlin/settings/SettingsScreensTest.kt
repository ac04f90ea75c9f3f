package settings

import actions.PortalTabViewModel
import android.app.UiModeManager
import android.content.Context
import android.os.Looper
import android.webkit.CookieManager
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.continuation.SettingsLanguageViewModel
import app.continuation.UiLanguage
import app.coroutine2.DisplayModeViewModel
import app.di.LinksEntryPoint
import app.displaymode.DisplayModeStore
import app.portal.config.PortalController
import app.portal.config.Region
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.LanguageSettingsEntryPoint
import ch.jalnomex.app.shared.displaymode.domain.DisplayModeUI
import ch.jalnomex.app.shared.tabs.Tab
import com.galaxusapp.R
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import languagemodel.Language
import languageprefs.selectedLanguage
import languageprovider.LanguageProvider
import languageprovider.PortalLanguages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import webcookies.WebCookieStore

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    private val preferences = app.getSharedPreferences(app.getString(R.string.shared_prefs_key), 0)
    private val links = EntryPointAccessors.fromApplication(app, LinksEntryPoint::class.java)
    // The tab the settings screen was opened over (its nav argument).
    private val args = SavedStateHandle(mapOf("tab" to Tab.PROFILE))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun choosingFrenchStoresItAndTheLanguageBecomesFrench() {
        preferences.edit().putString("selected_portal", Region.GALAXUS_CH.key).commit()
        val languageSettings = EntryPointAccessors.fromApplication(app, LanguageSettingsEntryPoint::class.java).languageSettings()
        val viewModel = SettingsLanguageViewModel(
            links.portalRepository(), LanguageProvider(PortalLanguages()), languageSettings, links.deeplinkRouter(), args
        )

        viewModel.changeLanguage(UiLanguage.FRENCH)
        idle()

        assertEquals(Language.FRENCH, preferences.selectedLanguage)
        runBlocking { withTimeout(5_000) { languageSettings.languageFlow.first { it == Language.FRENCH } } }
    }

    @Test
    fun anotherCountryIsSavedOnlyOnceConfirmed() {
        preferences.edit().putString("selected_portal", Region.GALAXUS_CH.key).commit()
        val viewModel = PortalTabViewModel(links.portalRepository(), PortalController(), links.deeplinkRouter(), args)
        idle()
        assertEquals(Region.entries, viewModel.portalState.value.tabData.values.single())

        viewModel.selectPortal(Region.GALAXUS_DE)
        viewModel.cancelPortal()
        assertNull(viewModel.pendingPortal.value)
        assertEquals(Region.GALAXUS_CH.key, preferences.getString("selected_portal", null))

        viewModel.selectPortal(Region.GALAXUS_DE)
        viewModel.confirmPortal()
        assertEquals(Region.GALAXUS_DE.key, preferences.getString("selected_portal", null))
        runBlocking { withTimeout(5_000) { viewModel.closeScreen.first() } }
    }

    @Test
    fun choosingDarkStoresAndAppliesIt() {
        val viewModel = DisplayModeViewModel(
            app, DisplayModeStore(preferences), PortalController(), WebCookieStore(CookieManager.getInstance(), Dispatchers.Main)
        )

        viewModel.storeDisplayMode(DisplayModeUI.Dark)
        idle()

        assertEquals(1, preferences.getInt("dark_mode_selection", -1))
        assertEquals(DisplayModeUI.Dark, viewModel.displayModeFlow.value)
        // API 35 here: the mode goes to UiModeManager
        val uiModeManager = app.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        assertEquals(UiModeManager.MODE_NIGHT_YES, shadowOf(uiModeManager).applicationNightMode)
        assertEquals(".themeshade=1", CookieManager.getInstance().getCookie("https://www.shop-de.example"))
    }
}
