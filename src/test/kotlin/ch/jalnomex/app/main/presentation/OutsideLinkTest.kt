package ch.jalnomex.app.main.presentation

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.LinksEntryPoint
import app.onboarding3.onboardingSurveyShouldBeShown
import app.portal.config.Region
import app.push2.pushOnboardingShown
import ch.jalnomex.app.main.DGApplication
import com.galaxusapp.R
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.restartComposeDispatcher
import org.junit.Before

@RunWith(RobolectricTestRunner::class)
class OutsideLinkTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    @Test
    fun anExcludedLinkOpensInTheBrowser() {
        val app = ApplicationProvider.getApplicationContext<DGApplication>()
        val preferences = app.getSharedPreferences(app.getString(R.string.shared_prefs_key), 0)
        preferences.edit().putString("selected_portal", Region.GALAXUS_CH.key).commit()
        preferences.onboardingSurveyShouldBeShown = false
        preferences.pushOnboardingShown = true
        val links = EntryPointAccessors.fromApplication(app, LinksEntryPoint::class.java)
        links.remoteConfig().setServerValues(mapOf("app_link_excluded_paths" to "/jobs"))
        links.remoteConfig().fetchAndActivate()
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop-ch.example/jobs/42"))).setup().get()
        var started: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
            started = shadowOf(activity).nextStartedActivity
            if (started?.component?.className?.contains("Onboarding") == true) started = null
        }
        println("STARTED: $started sel=${started?.selector} data=${started?.data}")
        assertEquals("https://www.shop-ch.example/jobs/42", started!!.data.toString())
    }
}
