/*
 * Describes the navigation from the shop screen to onboarding and passes the onboarding
 * configuration under the "configuration" key.
 */
package app.shop.routing

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import ch.jalnomex.app.main.appstate.MainAppState
import com.galaxusapp.R

data class NavigateToOnboardingAction(
    val configuration: MainAppState.OnboardingConfiguration
) : NavDirections {
    override val actionId: Int
        @IdRes get() = R.id.action_shopFragment_to_onboarding

    /**
     * bundleOf accepts the configuration only if a Bundle can hold its type, such as Parcelable or
     * Serializable; otherwise it throws.
     */
    override val arguments: Bundle
        get() = bundleOf(
            "configuration" to configuration
        )

    override fun toString(): String = "ActionShopFragmentToOnboarding(configuration=$configuration)"
}
