package actions

import app.portal.config.Region
import app.portal.config.SessionData

/**
 * The portals the country settings offer, grouped by the shop they belong to: a user switches
 * between the portals of one shop.
 */
data class PortalTabs(val tabData: Map<String, List<Region>> = emptyMap())

/** The shop a portal belongs to: its host's name before the country ("www.shop-ch.example" -> "shop"). */
val SessionData.shop: String
    get() = host.removePrefix("www.").substringBefore('-')
