package onboarding

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.onboarding3.SurveyPreferenceStore
import app.onboarding3.onboardingSurveyShouldBeShown
import app.portal.config.PortalController
import app.portal.config.Region
import app.push2.pushOnboardingShown
import app.random.RandomProvider
import app.state.AppStateManager
import ch.jalnomex.app.main.appstate.MainAppState
import ch.jalnomex.app.shared.portal.PortalRepository
import com.galaxusapp.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import portalselection.PortalSelectionViewModel

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = context.getSharedPreferences(context.getString(R.string.shared_prefs_key), 0)

    private fun appStateManager() = AppStateManager(
        context,
        PortalRepository(preferences, PortalController()),
        SurveyPreferenceStore(preferences, RandomProvider()),
        FirebaseRemoteConfig(context),
    )

    @Test
    fun firstStartIsOnboardingWithThePortalFirst() {
        val state = appStateManager().state.value
        assertTrue(state is MainAppState.Onboarding)
        assertEquals(OnboardingStep.PortalSelection, (state as MainAppState.Onboarding).configuration.steps.first())
    }

    @Test
    fun withAPortalChosenAndNothingElseDueTheStateIsShop() {
        preferences.edit().putString("selected_portal", Region.GALAXUS_CH.key).apply()
        preferences.onboardingSurveyShouldBeShown = false
        preferences.pushOnboardingShown = true
        assertEquals(MainAppState.Shop, appStateManager().state.value)
    }

    @Test
    fun theContractStartsTheOnboardingAndCompletingItStoresThePortal() {
        val contract = LaunchOnboardingScreenActivityContract()
        val configuration = MainAppState.OnboardingConfiguration(listOf(OnboardingStep.PortalSelection))
        val intent = contract.createIntent(context, configuration)
        assertEquals(OnboardingActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()
        assertEquals(configuration.steps, activity.viewModel.onboardingSteps)
        // What the portal page's Continue does, after picking Germany in the sheet.
        ViewModelProvider(activity)[PortalSelectionViewModel::class.java].run {
            selectPortal(Region.GALAXUS_DE)
            choosePortal()
        }
        shadowOf(Looper.getMainLooper()).idle()

        val result = shadowOf(activity)
        assertTrue(activity.isFinishing)
        assertTrue(contract.parseResult(result.resultCode, result.resultIntent))
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(Region.GALAXUS_DE.key, preferences.getString("selected_portal", null))
        assertEquals(LocalDate.now(), preferences.onboardingDate)
    }
}
