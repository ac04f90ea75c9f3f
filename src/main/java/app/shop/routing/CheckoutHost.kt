package app.shop.routing

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import ch.jalnomex.app.shared.analytics.AnalyticsEvent
import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import update.CountryViewModel

@Composable
fun CheckoutHost() {
    val countryViewModel = hiltViewModel<CountryViewModel>()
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
        AnalyticsScreen(AnalyticsEvent.OptionalUpdate, null)
    }
}
