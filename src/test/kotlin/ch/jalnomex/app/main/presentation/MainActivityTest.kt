/*
 * Starts MainActivity under Robolectric over the shop preferences. On a first start the user is
 * sent to OnboardingActivity for a result. The test then stores the choices the onboarding would
 * store, returns RESULT_OK and checks the five tabs the shop shows. A second test checks that a
 * stored language reaches the activity's configuration.
 */
package ch.jalnomex.app.main.presentation

import android.app.Activity
import android.content.SharedPreferences
import android.os.Looper
import ch.jalnomex.app.shop.presentation.DGTabBar
import com.galaxusapp.R
import languagemodel.Language
import languageprefs.selectedLanguage
import onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.restartComposeDispatcher
import testing.storeShopChoices
import org.junit.Before
import testing.shopPreferences
import testing.storePushPromoAnswer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    private val preferences: SharedPreferences = shopPreferences()

    @Test
    fun aFirstStartOnboardsThenShowsTheShopTabs() {
        // the push promo (its own test) answered before the app first reads it
        storePushPromoAnswer()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The onboarding is started for a result once the main looper has run the start-up work.
        val onboarding = shadowOf(activity).nextStartedActivityForResult
        assertEquals(OnboardingActivity::class.java.name, onboarding.intent.component?.className)

        // what the onboarding stores when the user goes through it
        storeShopChoices()
        // The choices are stored before the result, since MainActivity reads them when the result
        // arrives.
        shadowOf(activity).receiveResult(onboarding.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()

        val tabBar = activity.findViewById<DGTabBar>(R.id.dgTabBar)!!
        // Titles are compared in menu order and in English, Robolectric's default locale.
        assertEquals(listOf("Home", "Categories", "List", "Cart", "Profile"),
            (0 until tabBar.menu.size()).map { tabBar.menu.getItem(it).title.toString() })
    }

    @Test
    fun aStoredFrenchSelectionGivesTheActivityAFrenchLocale() {
        // The language is stored before the activity is built, so it applies to the activity's
        // first configuration.
        preferences.selectedLanguage = Language.FRENCH
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("fr", activity.resources.configuration.locales[0].language)
    }
}
