package ch.jalnomex.app.main.appstate

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import onboarding.OnboardingStep

sealed class MainAppState {

    /** A hard-stop state that forces the user to update the app before continuing. */
    data object ForcedUpdate : MainAppState()

    /**
     * While the state is Onboarding, MainActivity launches the onboarding screen with this
     * configuration.
     */
    data class Onboarding(val configuration: OnboardingConfiguration) : MainAppState()

    /**
     * Parcelable because MainActivity passes it as the onboarding contract's launch input.
     */
    @Parcelize
    data class OnboardingConfiguration(val steps: List<OnboardingStep>) : Parcelable

    /** The normal operating state of the app where the user can browse the shop. */
    data object Shop : MainAppState()
}
