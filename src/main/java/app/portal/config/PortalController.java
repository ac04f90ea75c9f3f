/*
 * Builds a fixed table of portal settings, one SessionData per Region, and exposes it both as a
 * plain map and as a read-only StateFlow. The constructor creates the seven entries and stores the
 * map in portalConfigs. It then seeds a MutableStateFlow with that map and publishes only its
 * asStateFlow view, so callers can observe store but cannot set it through this class.
 */
package app.portal.config;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class PortalController {

    /**
     * Has an entry for each of the seven Region values, so get returns non-null for every Region.
     * Each value's portal field equals its key.
     */
    public final Map<Region, SessionData> portalConfigs;
    public final StateFlow<Map<Region, SessionData>> store;

    public PortalController() {
        // mapOf with several pairs keeps insertion order, so iteration runs CH, DE, AT, FR, IT,
        // NL, BE. CH has its own identity URL, client id and mandatorId 406802. The six others
        // share the EU identity URL, client id and mandatorId 2705624, and differ in host,
        // portalId and tenant. All seven portalIds (22, 27, 28, 32, 35, 33, 34) are distinct.
        Map<Region, SessionData> entries = MapsKt.mapOf(new Pair[] {
        new Pair(
            Region.GALAXUS_CH,
            new SessionData(
                "www.shop-ch.example",
                Region.GALAXUS_CH, // region
                22,                // portalId
                406802,            // mandatorId
                "https://id.shop-ch.example",
                "YOUR_OAUTH_CLIENT_ID_CH",
                "shop-ch.example"
            )
        ),
        new Pair(
            Region.GALAXUS_DE,
            new SessionData(
                "www.shop-de.example",
                Region.GALAXUS_DE, // region
                27,                // portalId
                2705624,           // mandatorId
                "https://id.shop-eu.example",
                "YOUR_OAUTH_CLIENT_ID_EU",
                "shop-de.example"
            )
        ),
        new Pair(
            Region.GALAXUS_AT,
            new SessionData(
                "www.shop-at.example",
                Region.GALAXUS_AT, // region
                28,                // portalId
                2705624,           // mandatorId
                "https://id.shop-eu.example",
                "YOUR_OAUTH_CLIENT_ID_EU",
                "shop-at.example"
            )
        ),
        new Pair(
            Region.GALAXUS_FR,
            new SessionData(
                "www.shop-fr.example",
                Region.GALAXUS_FR, // region
                32,                // portalId
                2705624,           // mandatorId
                "https://id.shop-eu.example",
                "YOUR_OAUTH_CLIENT_ID_EU",
                "shop-fr.example"
            )
        ),
        new Pair(
            Region.GALAXUS_IT,
            new SessionData(
                "www.shop-it.example",
                Region.GALAXUS_IT, // region
                35,                // portalId
                2705624,           // mandatorId
                "https://id.shop-eu.example",
                "YOUR_OAUTH_CLIENT_ID_EU",
                "shop-it.example"
            )
        ),
        new Pair(
            Region.GALAXUS_NL,
            new SessionData(
                "www.shop-nl.example",
                Region.GALAXUS_NL, // region
                33,                // portalId
                2705624,           // mandatorId
                "https://id.shop-eu.example",
                "YOUR_OAUTH_CLIENT_ID_EU",
                "shop-nl.example"
            )
        ),
        new Pair(
            Region.GALAXUS_BE,
            new SessionData(
                "www.shop-be.example",
                Region.GALAXUS_BE, // region
                34,                // portalId
                2705624,           // mandatorId
                "https://id.shop-eu.example",
                "YOUR_OAUTH_CLIENT_ID_EU",
                "shop-be.example"
            )
        )
    });
        this.portalConfigs = entries;
        // The same entries object backs portalConfigs and is passed to MutableStateFlow, so both
        // views start from one set of configs.
        MutableStateFlow<Map<Region, SessionData>> stateFlow = StateFlowKt.MutableStateFlow(entries);
        // asStateFlow wraps the mutable flow in a read-only StateFlow. No field keeps the mutable
        // flow, so store goes on holding this map.
        this.store = FlowKt.asStateFlow(stateFlow);
    }

}
