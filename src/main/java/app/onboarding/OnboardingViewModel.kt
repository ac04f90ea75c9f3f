/*
 * Tracks where the onboarding flow stands. It reads the required configuration from saved state
 * and picks the first destination from its step list. On each completed step it moves
 * currentDestination to the next listed step, or sets isFinished when none remains. The UI can
 * observe currentDestinationFlow, a read-only view of the same flow, while dateEffect reads
 * isFinished.
 */
package app.onboarding

import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import ch.jalnomex.app.main.appstate.MainAppState
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import onboarding.OnboardingStep

@HiltViewModel
public class OnboardingViewModel @Inject constructor(savedStateHandle: SavedStateHandle) : ViewModel() {
    /**
     * List order matters, because onStepCompleted advances by index in this list.
     */
    public val onboardingSteps: List<OnboardingStep>

    public val currentDestination: MutableStateFlow<ParcelableDestination?>
    public val currentDestinationFlow: StateFlow<ParcelableDestination?>
    /**
     * This is Compose state rather than a flow; it starts false and is only ever set to true.
     */
    public val isFinished: MutableState<Boolean>

    init {
        if (!savedStateHandle.contains("configuration")) {
            throw IllegalArgumentException(
                "Required argument \"configuration\" is missing and does not have an android:defaultValue"
            )
        }
        // This checks the configuration class itself, not the stored value, and rejects a type
        // that can be neither parcelled nor serialized.
        if (!Parcelable::class.java.isAssignableFrom(MainAppState.OnboardingConfiguration::class.java) &&
            !Serializable::class.java.isAssignableFrom(MainAppState.OnboardingConfiguration::class.java)
        ) {
            throw UnsupportedOperationException(
                MainAppState.OnboardingConfiguration::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        val configuration =
            savedStateHandle.get<MainAppState.OnboardingConfiguration>("configuration")
                ?: throw IllegalArgumentException(
                    "Argument \"configuration\" is marked as non-null but was passed a null value"
                )
        val onboardingSteps1 = configuration.steps
        this.onboardingSteps = onboardingSteps1

        // Priority follows the order of the when branches, not the list order: the list
        // [PushOnboarding, OnboardingSurvey] starts at OnboardingSurvey.
        val initialDestination: ParcelableDestination = when {
            OnboardingStep.PortalSelection in onboardingSteps1 -> OnboardingPortal
            OnboardingStep.OnboardingSurvey in onboardingSteps1 -> OnboardingSurvey
            OnboardingStep.PushOnboarding in onboardingSteps1 -> OnboardingPush
            else -> throw IllegalArgumentException("onboardingSteps must contain at least one valid step")
        }
        // Restores the saved destination if one exists, so the initial destination applies only on
        // first creation.
        // (SavedStateHandle.getMutableStateFlow is newer than the lifecycle library in the build,
        // so the destination is read from the handle but later steps are not written back.)
        this.currentDestination = MutableStateFlow(savedStateHandle.get<ParcelableDestination>("current_destination") ?: initialDestination)
        this.currentDestinationFlow = this.currentDestination.asStateFlow()
        this.isFinished = mutableStateOf(false)
    }

    public fun onStepCompleted(stepCompleted: OnboardingStep) {
        // indexOf returns -1 for a step not in the list, so getOrNull(0) yields the first step,
        // and the last step yields null. Example: with steps [PortalSelection, PushOnboarding],
        // completing PortalSelection gives 0 + 1 = 1, which is PushOnboarding.
        val nextStep = onboardingSteps.getOrNull(onboardingSteps.indexOf(stepCompleted) + 1)

        when (nextStep) {
            null -> {
                isFinished.value = true
            }
            OnboardingStep.PortalSelection -> {
                // Reaching PortalSelection as a next step throws an IllegalStateException through
                // error.
                error("PortalSelection cannot be a next step")
            }
            OnboardingStep.OnboardingSurvey -> {
                currentDestination.value = OnboardingSurvey
            }
            OnboardingStep.PushOnboarding -> {
                currentDestination.value = OnboardingPush
            }
        }
    }
}
