package app.shop.routing

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import ch.jalnomex.app.shared.analytics.AnalyticsEvent
import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import update.CountryViewModel
import update.UpdateHost

// The fragment hands in its view model (hilt-navigation-compose's hiltViewModel is not in the build).
@Composable
fun CheckoutHost(countryViewModel: CountryViewModel) {
    val context = LocalContext.current
    // Reading the state value here makes this composable recompose when updateRequired changes.
    if (countryViewModel.updateRequired.value) {
        Content {
            UpdateHost(
                cartViewModel = countryViewModel,
                context = context
            )
        }
        // The screen is tracked only while the update content is shown.
        AnalyticsEvent.BindScreen(AnalyticsScreen.OptionalUpdate, null)
    }
}
