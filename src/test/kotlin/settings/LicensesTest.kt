package settings

import android.content.Intent
import android.os.Looper
import java.time.Duration
import androidx.test.core.app.ApplicationProvider
import com.galaxusapp.R
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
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
class LicensesTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    @get:Rule
    val hilt = HiltAndroidRule(this)

    @Test
    fun theLicencesListShowsTheLibrariesOfTheRawFile() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val activity = Robolectric.buildActivity(SettingsHostActivity::class.java, Intent(app, SettingsHostActivity::class.java)
            .putExtra("startDestination", R.id.licensesFragment)).setup().get()
        val view = activity.navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        // the libraries are read off the main thread
        val deadline = System.currentTimeMillis() + 10_000
        while ("Activity" !in view.composeTexts() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }

        val texts = view.composeTexts()
        // the first row of the raw file: name, version, organisation, licence
        assertTrue(texts.toString(), texts.containsAll(listOf("Activity", "1.9.3", "The Android Open Source Project", "The Apache Software License, Version 2.0")))
    }
}
