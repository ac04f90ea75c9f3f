/*
 * Holds the onboarding pages and the current one, derives the current position once at
 * construction, and builds a step-count string resource label from it.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galaxusapp.R
import onboarding.OnboardingStep

data class PageIndicatorState(
    val pages: List<OnboardingStep>,
    val currentPage: OnboardingStep?
) {
    /**
     * Computed once; it is -1 when currentPage is null or absent, which makes the label's first
     * number 0.
     */
    val currentIndex: Int = pages.indexOf(currentPage)

    @Composable
    fun stepCountLabel(): String? {
        // Empty or single-page lists give null; for 4 pages with the second current, the arguments
        // are "2" and "4".
        return if (pages.size > 1) {
            stringResource(
                R.string.onboarding_accessibility_stepcount,
                (currentIndex + 1).toString(),
                pages.size.toString()
            )
        } else {
            null
        }
    }

    override fun toString(): String = "State(pages=$pages, currentPage=$currentPage)"
}
