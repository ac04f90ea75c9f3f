/*
 * Walks through the first start of MainActivity. It starts OnboardingActivity for a result; the
 * test builds that activity separately, taps through portal choice, survey and push step by their
 * shown texts, and passes the result back to MainActivity by hand. Afterwards it checks the stored
 * portal, the preferences the onboarding writes, the queued survey event, that the shop is shown,
 * and that a second start skips the onboarding. Another test sets `Build.VERSION.SDK_INT` to check
 * when the push step is due. The `click` helper finds Compose nodes through their semantics,
 * looking in an open dialog first, and `idle` advances the main looper in steps.
 */
package onboarding

import android.app.Activity
import android.app.NotificationManager
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.onboarding3.SurveyPreferenceStore
import app.onboarding3.onboardingSurveyShouldBeShown
import app.portal.config.PortalController
import app.portal.config.Region
import app.push2.pushOnboardingShown
import app.random.RandomProvider
import app.state.AppStateManager
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shared.portal.PortalRepository
import com.galaxusapp.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.Duration
import java.time.LocalDate
import app.di.AnalyticsEntryPoint
import com.snowplowanalytics.snowplow.Snowplow
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import testing.restartComposeDispatcher
import org.junit.Before
import testing.shopPreferences
import testing.storePushPromoAnswer
import testing.waitFor
import settings.clickOn
import settings.composeTexts

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    private val preferences = shopPreferences()

    @Test
    fun aFirstStartOnboardsIntoTheShopOfTheChosenCountryAndASecondStartGoesStraightThere() {
        Snowplow.collectorEndpoint = "http://127.0.0.1:9"
        val eventTracker = EntryPointAccessors.fromApplication(app, AnalyticsEntryPoint::class.java).eventTracker()
        // MainActivity does not show the onboarding itself. It starts OnboardingActivity for a
        // result, which the test then builds from that same intent.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val started = shadowOf(main).nextStartedActivityForResult
        // `visible()` attaches the window, so the Compose content is laid out and its semantics
        // can be found and clicked.
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, started.intent).setup().visible().get()
        idle()
        // With nothing stored yet, all three steps are due, in this order.
        assertEquals(
            listOf(OnboardingStep.PortalSelection, OnboardingStep.OnboardingSurvey, OnboardingStep.PushOnboarding),
            onboarding.viewModel.onboardingSteps,
        )

        // The person opens the country picker from the preselected country, picks Germany and
        // continues, picks "Other" in the survey but writes nothing and skips, then declines push.
        click(onboarding, "Switzerland")
        click(onboarding, "Germany")
        click(onboarding, "Continue")
        // The chosen portal's tracker; its events stay queued as no collector answers.
        val tracker = runBlocking { withTimeout(5_000) { eventTracker.trackerFlow.filterNotNull().first() } }
        click(onboarding, "Other")
        click(onboarding, "Skip")
        click(onboarding, "Not now")

        // The skip is tracked with the picked answer's position and its (empty) free text.
        val survey = tracker.emitter.queue.map { JSONObject(it.getString("ue_pr")).getJSONObject("data") }
            .single { it.getString("schema").contains("survey_action") }.getJSONObject("data")
        assertEquals("skip", survey.getString("objectAction"))
        val answer = survey.getJSONArray("questions").getJSONObject(0).getJSONArray("selectedAnswers").getJSONObject(0)
        assertEquals(6, answer.getInt("surveyAnswerPositionIndex"))
        assertEquals("", answer.getString("freeTextAnswer"))

        // The shadow holds the result the onboarding set when it finished. Nothing links the two
        // separately built activities, so the test delivers that result to MainActivity itself.
        val result = shadowOf(onboarding)
        assertTrue(onboarding.isFinishing)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        shadowOf(main).receiveResult(started.intent, result.resultCode, result.resultIntent)
        idle()

        // A new PortalRepository over the same preferences reads back the portal the onboarding
        // stored.
        assertEquals(Region.GALAXUS_DE, PortalRepository(preferences, PortalController()).currentPortalFlow.value?.portal)
        assertEquals(false, preferences.onboardingSurveyShouldBeShown)
        assertTrue(preferences.pushOnboardingShown)
        assertEquals(LocalDate.now(), preferences.onboardingDate)
        // The push promo, not answered on a first start, comes over the shop; its skip leaves the shop.
        val skipPromo = app.getString(R.string.feature_update_push_skip_button)
        waitFor { skipPromo in main.window.decorView.composeTexts() }
        main.window.decorView.clickOn(skipPromo)
        waitFor { (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id == R.id.shopFragment }
        assertShopShown(main)

        // A second MainActivity over the now filled preferences starts no onboarding for a result
        // and shows the shop directly.
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertNull(shadowOf(second).nextStartedActivityForResult)
        assertShopShown(second)
    }

    @Test
    fun aFirstStartThatPicksFranceGoesThroughOneOnboardingIntoTheFrenchShop() {
        Snowplow.collectorEndpoint = "http://127.0.0.1:9"
        // the push promo (its own test) answered before the app first reads it
        storePushPromoAnswer()
        // The controller is kept, and each later check calls `get()` again, because MainActivity
        // recreates itself during this test.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        val started = shadowOf(main.get()).nextStartedActivityForResult
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, started.intent).setup().visible().get()
        idle()

        // France's language differs from the device's: MainActivity recreates itself in French
        // while the onboarding is open, and the remote config is fetched again.
        click(onboarding, "Switzerland")
        click(onboarding, "France")
        click(onboarding, "Continue")
        // Recreating in French must not start a second onboarding while the first is still open.
        assertNull(shadowOf(main.get()).nextStartedActivityForResult)

        click(onboarding, "Skip")
        click(onboarding, "Not now")
        val result = shadowOf(onboarding)
        shadowOf(main.get()).receiveResult(started.intent, result.resultCode, result.resultIntent)
        idle()
        // Even after the result arrives, no new onboarding is started; the first locale is French
        // and the stored portal is the French one.
        assertNull(shadowOf(main.get()).nextStartedActivityForResult)
        assertEquals("fr", main.get().resources.configuration.locales[0].language)
        assertEquals(Region.GALAXUS_FR, PortalRepository(preferences, PortalController()).currentPortalFlow.value?.portal)
        assertShopShown(main.get())
    }

    @Test
    fun belowApi33ThePushStepIsDueOnlyWhileNotificationsAreSwitchedOff() {
        // A new AppStateManager is built on every call, so each call reads the current SDK level
        // and notification state.
        val steps = {
            AppStateManager(app, PortalRepository(preferences, PortalController()), SurveyPreferenceStore(preferences, RandomProvider()),
                FirebaseRemoteConfig(app)).onboardingSteps()
        }
        // SDK_INT is a static final field, so it is changed by reflection. The finally block sets
        // it to 35 even if an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 32)
        try {
            // With notifications still enabled, the push step is not due at level 32; switching
            // notifications off must make it due.
            assertFalse(OnboardingStep.PushOnboarding in steps())
            shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
            assertTrue(OnboardingStep.PushOnboarding in steps())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    /**
     * The shop counts as shown when the nav host is at the shop destination and the tab bar view
     * exists.
     */
    private fun assertShopShown(activity: MainActivity) {
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.shopFragment, navHost.navController.currentDestination?.id)
        assertNotNull(activity.findViewById(R.id.dgTabBar))
    }

    /** Taps the innermost clickable that shows [text] (in an open sheet first), as a person would. */
    private fun click(activity: Activity, text: String) {
        // Collects every Compose root in the view tree; each Compose host view implements
        // ViewRootForTest.
        fun composeRoots(v: View): List<ViewRootForTest> = when (v) {
            is ViewRootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) }
            else -> emptyList()
        }
        // An open dialog, such as a sheet, is searched before the activity, so a button in the
        // sheet wins over text behind it.
        val sheet = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        val roots = (listOfNotNull(sheet) + activity.window.decorView).flatMap(::composeRoots)
            .map { it.semanticsOwner.unmergedRootSemanticsNode }
        // A node shows the text if it or any descendant carries it, because in the unmerged tree a
        // label usually sits in a child of the clickable node.
        fun shows(n: SemanticsNode): Boolean =
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || n.children.any(::shows)
        // Children are tried before the node itself, so the deepest clickable showing the text is
        // returned. For example, a clickable row inside a clickable card wins over the card.
        fun find(n: SemanticsNode): SemanticsNode? =
            n.children.firstNotNullOfOrNull(::find) ?: n.takeIf { it.config.contains(SemanticsActions.OnClick) && shows(it) }
        // If nothing matches, the error lists every text found, to show what was on screen at the
        // time.
        val node = roots.firstNotNullOfOrNull(::find) ?: error("nothing clickable shows \"$text\" in ${roots.flatMap(::texts)}")
        // Invokes the OnClick action directly instead of dispatching touches. Idling afterwards
        // lets the recompositions and navigation the click triggers run.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Texts of a node followed by those of its descendants, depth first; used only for the failure
     * message.
     */
    private fun texts(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap(::texts)

    /**
     * Five steps of 100 ms advance the looper's clock by half a second, running posted work and
     * any delayed work due within that time.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
}
