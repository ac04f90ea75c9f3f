package update

import app.di.GateEntryPoint
import app.onboarding3.onboardingSurveyShouldBeShown
import app.portal.config.Region
import app.push2.pushOnboardingShown
import androidx.test.core.app.ApplicationProvider
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.appstate.MainAppState
import com.galaxusapp.R
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app is 26.0.0 (the manifest's versionName); the remote config's fetched values gate it. */
@RunWith(RobolectricTestRunner::class)
class VersionGateTest {

    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    private val graph = EntryPointAccessors.fromApplication(app, GateEntryPoint::class.java)

    @Before
    fun onboarded() {
        val preferences = app.getSharedPreferences(app.getString(R.string.shared_prefs_key), 0)
        preferences.edit().putString("selected_portal", Region.GALAXUS_CH.key).apply()
        preferences.onboardingSurveyShouldBeShown = false
        preferences.pushOnboardingShown = true
    }

    private fun fetch(vararg values: Pair<String, String>) {
        val updater = graph.remoteConfigUpdater()
        updater.remoteConfig.setServerValues(mapOf(*values))
        runBlocking { updater.refresh() }
    }

    private fun optionalRowShown() = CountryViewModel(graph.remoteConfigUpdater().remoteConfig, app).updateRequired.value

    @Test
    fun aMinimumAboveTheAppsVersionForcesTheUpdate() {
        fetch("min_app_version" to "26.1")
        assertEquals(MainAppState.ForcedUpdate, graph.appStateManager().appState())
    }

    @Test
    fun insideTheOptionalWindowTheShopShowsTheUpdateRow() {
        fetch("min_app_version" to "25.0", "max_update_info_app_version" to "26.0.0")
        assertTrue(optionalRowShown())
        assertEquals(MainAppState.Shop, graph.appStateManager().appState())
    }

    @Test
    fun aboveBothTheShopAsksForNothing() {
        fetch("min_app_version" to "25.0", "max_update_info_app_version" to "25.9")
        assertFalse(optionalRowShown())
        assertEquals(MainAppState.Shop, graph.appStateManager().appState())
    }
}
