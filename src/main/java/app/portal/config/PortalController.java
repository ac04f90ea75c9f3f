package app.portal.config;

import eq.i1_2;
import eq.s0_2;
import eq.x0_2;

import kotlin.Pair;

import vo.y_2;

public final class PortalController {

    public final Object portalConfigs;
    public final s0_2 store;

    public PortalController() {
        // Each key must equal the portal field of its SessionData. Lookups by region would
        // otherwise return another region's config.
        Object entries = y_2.f(new Pair[] {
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
        // The same entries object backs portalConfigs and is passed to x0_2.c, so both views start
        // from one set of configs.
        i1_2 stateFlow = x0_2.c(entries);
        this.store = new s0_2(stateFlow);
    }

}
