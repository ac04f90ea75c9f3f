package ch.jalnomex.app.shared.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import org.koin.androidx.compose.koinViewModel

/**
 * Every event must supply a tracker and scan settings; subclasses that cannot supply them throw
 * when these are read.
 */
sealed class AnalyticsEvent {
    abstract val tracker: AnalyticsSource
    abstract val settings: AnalyticsScanType

    companion object {

        /**
         * Zero marks the absence of an event id, so real ids must never be zero.
         */
        const val NO_EVENT_ID = 0
        const val NO_EVENT_TYPE = 0

        /**
         * One tracker configuration per country shop; each pairs its own remote config file,
         * collector endpoint, app id and namespace, and these four must stay matched.
         */
        val CH_CONFIG = PortalTrackerConfig(
            remoteConfigUrlString = "https://static.retailer.example/mobile-app/ub/remote-config/snowplow_remote_config_shop_ch_production.json",
            endpointUrlString = "https://ud.shop-ch.example",
            appId = "APP_ID_CH",
            namespace = "shop_ch_production_app"
        )

        val DE_CONFIG = PortalTrackerConfig(
            remoteConfigUrlString = "https://static.retailer.example/mobile-app/ub/remote-config/snowplow_remote_config_shop_de_production.json",
            endpointUrlString = "https://ud.shop-de.example",
            appId = "APP_ID_DE",
            namespace = "shop_de_production_app"
        )

        val AT_CONFIG = PortalTrackerConfig(
            remoteConfigUrlString = "https://static.retailer.example/mobile-app/ub/remote-config/snowplow_remote_config_shop_at_production.json",
            endpointUrlString = "https://ud.shop-at.example",
            appId = "APP_ID_AT",
            namespace = "shop_at_production_app"
        )

        val FR_CONFIG = PortalTrackerConfig(
            remoteConfigUrlString = "https://static.retailer.example/mobile-app/ub/remote-config/snowplow_remote_config_shop_fr_production.json",
            endpointUrlString = "https://ud.shop-fr.example",
            appId = "APP_ID_FR",
            namespace = "shop_fr_production_app"
        )

        val IT_CONFIG = PortalTrackerConfig(
            remoteConfigUrlString = "https://static.retailer.example/mobile-app/ub/remote-config/snowplow_remote_config_shop_it_production.json",
            endpointUrlString = "https://ud.shop-it.example",
            appId = "APP_ID_IT",
            namespace = "shop_it_production_app"
        )

        val NL_CONFIG = PortalTrackerConfig(
            remoteConfigUrlString = "https://static.retailer.example/mobile-app/ub/remote-config/snowplow_remote_config_shop_nl_production.json",
            endpointUrlString = "https://ud.shop-nl.example",
            appId = "APP_ID_NL",
            namespace = "shop_nl_production_app"
        )

        val BE_CONFIG = PortalTrackerConfig(
            remoteConfigUrlString = "https://static.retailer.example/mobile-app/ub/remote-config/snowplow_remote_config_shop_be_production.json",
            endpointUrlString = "https://ud.shop-be.example",
            appId = "APP_ID_BE",
            namespace = "shop_be_production_app"
        )

        /**
         * Tracks a screen view each time the screen reaches RESUMED, so returning from the
         * background or another screen counts again.
         */
        @Composable
        fun BindScreen(
            screen: AnalyticsScreen,
            viewModel: EventTrackerViewModel = koinViewModel()
        ) {
            val lifecycleOwner = LocalLifecycleOwner.current
            // Keyed on the screen and lifecycle owner, so a new screen or owner restarts the
            // effect instead of keeping the old one.
            LaunchedEffect(screen, lifecycleOwner) {
                // Leaving RESUMED cancels the block and re-entering runs it again, which is what
                // repeats the tracking.
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    viewModel.trackScreen(screen)
                }
            }
        }
    }
}
