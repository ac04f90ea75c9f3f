package settings

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.webbridge.PushFeatureRegistry
import com.galaxusapp.R
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import featureflags.FeatureFlagStore
import androidx.compose.ui.state.ToggleableState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.restartComposeDispatcher
import org.junit.Before

@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class FeatureFlagsTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    @get:Rule
    val hilt = HiltAndroidRule(this)

    @Test
    fun aFlagToggledIsStoredAndReadBack() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val prefs = app.getSharedPreferences(app.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)
        val activity = Robolectric.buildActivity(SettingsHostActivity::class.java, Intent(app, SettingsHostActivity::class.java)
            .putExtra("startDestination", R.id.settingsFeatureFlagsFragment)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.navHost.childFragmentManager.primaryNavigationFragment!!.requireView()

        assertTrue("Community Push Notifications" in view.composeTexts())
        view.clickOn(ToggleableState.Off)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("{\"OSA-52414-community-push\":true}", prefs.getString("feature_flags", null))
        assertEquals(mapOf(PushFeatureRegistry.COMMUNITY_PUSH_NOTIFICATIONS to true), FeatureFlagStore(prefs).getFlags())
    }
}
