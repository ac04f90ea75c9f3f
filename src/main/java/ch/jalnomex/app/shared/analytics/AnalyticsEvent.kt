/*
 * Declares the sealed base for analytics events, where each subclass names an AnalyticsSource
 * tracker and AnalyticsScanType settings, and holds per-country tracker configurations plus a
 * composable that reports screen views. BindScreen resolves an EventTrackerViewModel, either the
 * one passed in or one built around the event tracker taken from the application's Hilt entry
 * point. It then reports the screen each time the hosting lifecycle reaches RESUMED.
 */
package ch.jalnomex.app.shared.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.di.AnalyticsEntryPoint
import dagger.hilt.android.EntryPointAccessors

sealed class AnalyticsEvent {
    abstract val tracker: AnalyticsSource
    abstract val settings: AnalyticsScanType

    companion object {

        const val NO_EVENT_ID = 0
        const val NO_EVENT_TYPE = 0

        /**
         * One tracker configuration per country shop; each pairs its own remote config file,
         * collector endpoint, app id and namespace, and these four must stay matched. The Java
         * constructor takes them as remote config URL, namespace, endpoint, app id.
         */
        val CH_CONFIG = PortalTrackerConfig(
            "https://static.retailer.example/mobile-app/ub/remote-config/snowplow_remote_config_shop_ch_production.json",
            "shop_ch_production_app",
            "https://ud.shop-ch.example",
            "APP_ID_CH"
        )

        /**
         * Same argument order as CH_CONFIG; only the country part of each of the four values
         * changes, and the same pattern holds for every config below.
         */
        val DE_CONFIG = PortalTrackerConfig(
            "https://static.retailer.example/mobile-app/ub/remote-config/snowplow_remote_config_shop_de_production.json",
            "shop_de_production_app",
            "https://ud.shop-de.example",
            "APP_ID_DE"
        )

        val AT_CONFIG = PortalTrackerConfig(
            "https://static.retailer.example/mobile-app/ub/remote-config/snowplow_remote_config_shop_at_production.json",
            "shop_at_production_app",
            "https://ud.shop-at.example",
            "APP_ID_AT"
        )

        val FR_CONFIG = PortalTrackerConfig(
            "https://static.retailer.example/mobile-app/ub/remote-config/snowplow_remote_config_shop_fr_production.json",
            "shop_fr_production_app",
            "https://ud.shop-fr.example",
            "APP_ID_FR"
        )

        val IT_CONFIG = PortalTrackerConfig(
            "https://static.retailer.example/mobile-app/ub/remote-config/snowplow_remote_config_shop_it_production.json",
            "shop_it_production_app",
            "https://ud.shop-it.example",
            "APP_ID_IT"
        )

        val NL_CONFIG = PortalTrackerConfig(
            "https://static.retailer.example/mobile-app/ub/remote-config/snowplow_remote_config_shop_nl_production.json",
            "shop_nl_production_app",
            "https://ud.shop-nl.example",
            "APP_ID_NL"
        )

        val BE_CONFIG = PortalTrackerConfig(
            "https://static.retailer.example/mobile-app/ub/remote-config/snowplow_remote_config_shop_be_production.json",
            "shop_be_production_app",
            "https://ud.shop-be.example",
            "APP_ID_BE"
        )

        @Composable
        fun BindScreen(
            screen: AnalyticsScreen,
            viewModel: EventTrackerViewModel? = null
        ) {
            // Without a given view model, one around the app's tracker (Hilt's singleton).
            val context = LocalContext.current
            // remember keeps the built view model across recompositions, so it is created once
            // while BindScreen stays in the composition; when a caller passes a viewModel, this
            // block never runs.
            val trackerViewModel = viewModel ?: remember {
                EventTrackerViewModel(EntryPointAccessors.fromApplication(context, AnalyticsEntryPoint::class.java).eventTracker())
            }
            val lifecycleOwner = LocalLifecycleOwner.current
            // Keyed on screen and lifecycleOwner, so a change of either cancels the running effect
            // and starts a new one bound to the current values.
            LaunchedEffect(screen, lifecycleOwner) {
                // repeatOnLifecycle starts the block on each entry into RESUMED and cancels it on
                // leaving, so the screen is reported again after every return to the foreground,
                // e.g. coming back from another app; the call suspends until the owner is
                // destroyed.
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    trackerViewModel.trackScreen(screen)
                }
            }
        }
    }
}
