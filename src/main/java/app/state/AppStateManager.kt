/*
 * Decides which top-level state the app starts in and keeps it in a StateFlow. The forced-update
 * check comes first; then the onboarding steps are gathered from the portal, the survey
 * preferences and the notification permission, and an empty list means the shop. Deciding the
 * survey stores the outcome, so the first call fixes it for later starts.
 */
package app.state

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.onboarding3.SurveyPreferenceStore
import app.onboarding3.debugOnboardingSurveyChanceInPercent
import app.onboarding3.onboardingSurveyShouldBeShown
import app.push2.pushOnboardingShown
import ch.jalnomex.app.main.appstate.MainAppState
import ch.jalnomex.app.shared.portal.PortalRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.MutableStateFlow
import onboarding.OnboardingStep
import update.AppVersionGate
import update.appVersionGate

/** Holds the app's state (onboarding, forced update or shop) that MainActivity routes by. */
class AppStateManager(
    private val context: Context,
    private val portalRepository: PortalRepository,
    private val surveyPreferenceStore: SurveyPreferenceStore,
    private val remoteConfig: FirebaseRemoteConfig,
) {
    /**
     * Filled at construction, so creating this class already reads package info, remote config and
     * preferences, and may store the survey decision.
     */
    val state = MutableStateFlow(appState())

    /** The forced update while the remote-config version gate asks for it, else onboarding while any step is due, else the shop. */
    fun appState(): MainAppState {
        val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        // Returning here skips onboardingSteps, so no survey decision is made or stored while the
        // forced update applies.
        if (appVersionGate(remoteConfig, appVersion) == AppVersionGate.ForcedUpdate) return MainAppState.ForcedUpdate
        val steps = onboardingSteps()
        return if (steps.isEmpty()) MainAppState.Shop else MainAppState.Onboarding(MainAppState.OnboardingConfiguration(steps))
    }

    /** The due steps, in the order the onboarding shows them. */
    fun onboardingSteps(): List<OnboardingStep> = buildList {
        // The portal is chosen once; after that the stored choice is used.
        if (portalRepository.currentPortalFlow.value == null) add(OnboardingStep.PortalSelection)
        // Asked even while the portal is still missing, so the chance is drawn and stored on the
        // first check.
        if (surveyShouldBeShown()) add(OnboardingStep.OnboardingSurvey)
        // Push onboarding is skipped once it has been shown, or when notifications are already
        // permitted.
        if (!surveyPreferenceStore.sharedPreferences.pushOnboardingShown && !notificationsPermitted()) {
            add(OnboardingStep.PushOnboarding)
        }
    }

    /**
     * Decided once by chance (debugOnboardingSurveyChanceInPercent overrides the chance) and stored;
     * answering or skipping the survey stores false.
     */
    private fun surveyShouldBeShown(): Boolean {
        val preferences = surveyPreferenceStore.sharedPreferences
        // A stored value wins, so no new chance is drawn.
        preferences.onboardingSurveyShouldBeShown?.let { return it }
        val chanceInPercent = preferences.debugOnboardingSurveyChanceInPercent ?: DEFAULT_SURVEY_CHANCE_IN_PERCENT
        // nextInt(100) gives 0 to 99: a chance of 30 shows the survey for 30 of the 100 values,
        // 100 always shows it, and 0 never does.
        val shown = surveyPreferenceStore.randomProvider.nextInt(100) < chanceInPercent
        preferences.onboardingSurveyShouldBeShown = shown
        return shown
    }

    // As PushPermissionManager reads it: from API 33 the POST_NOTIFICATIONS permission; below that
    // posting needs no permission, so only the system-wide notification switch counts.
    private fun notificationsPermitted(): Boolean =
        if (Build.VERSION.SDK_INT >= 33) {
            context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }

    companion object {
        // The code names no other chance: every first start is asked.
        const val DEFAULT_SURVEY_CHANCE_IN_PERCENT = 100
    }
}
