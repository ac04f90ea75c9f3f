package settings

import androidx.compose.ui.state.ToggleableState
import app.webbridge.PushFeatureRegistry
import app.webbridge.SettingsPage
import featureflags.FeatureFlagStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.restartComposeDispatcher

@RunWith(RobolectricTestRunner::class)
class FeatureFlagsTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    private val shop = ProfileFromTheStart()

    @After
    fun close() = shop.close()

    @Test
    fun aFlagToggledIsStoredAndReadBack() {
        shop.start().openSettings(SettingsPage.FeatureFlags)
        val view = shop.screenView(SettingsPage.FeatureFlags)

        assertTrue("Community Push Notifications" in view.composeTexts())
        view.clickOn(ToggleableState.Off)
        shop.idle()

        assertEquals("{\"OSA-52414-community-push\":true}", shop.preferences.getString("feature_flags", null))
        assertEquals(mapOf(PushFeatureRegistry.COMMUNITY_PUSH_NOTIFICATIONS to true), FeatureFlagStore(shop.preferences).getFlags())
    }
}
