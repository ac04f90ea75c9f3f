/*
 * Holds a fixed list of link host names that is built once when the class loads; the class is
 * abstract and has no other members, so it only serves as a holder for the list.
 */
package app.links;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class TrackingLinkHosts {
    /**
     * Fifty exact host strings: links.<topic>.<domain> for the community, newsletter,
     * notifications, productnews, coupons and security topics on each of seven regional domains, a
     * single resale host on one domain, and a short lnk.<domain> host for each domain. Adding a
     * domain means adding one entry per topic; any host left out here is not in the list.
     */
    public static final List trackingHosts = CollectionsKt.listOf(new String[]{"links.community.shop-ch.example", "links.community.shop-de.example", "links.community.shop-at.example", "links.community.shop-fr.example", "links.community.shop-it.example", "links.community.shop-nl.example", "links.community.shop-be.example", "links.newsletter.shop-ch.example", "links.newsletter.shop-de.example", "links.newsletter.shop-at.example", "links.newsletter.shop-fr.example", "links.newsletter.shop-it.example", "links.newsletter.shop-nl.example", "links.newsletter.shop-be.example", "links.notifications.shop-ch.example", "links.notifications.shop-de.example", "links.notifications.shop-at.example", "links.notifications.shop-fr.example", "links.notifications.shop-it.example", "links.notifications.shop-nl.example", "links.notifications.shop-be.example", "links.productnews.shop-ch.example", "links.productnews.shop-de.example", "links.productnews.shop-at.example", "links.productnews.shop-fr.example", "links.productnews.shop-it.example", "links.productnews.shop-nl.example", "links.productnews.shop-be.example", "links.resale.shop-ch.example", "links.coupons.shop-ch.example", "links.coupons.shop-de.example", "links.coupons.shop-at.example", "links.coupons.shop-fr.example", "links.coupons.shop-it.example", "links.coupons.shop-nl.example", "links.coupons.shop-be.example", "links.security.shop-ch.example", "links.security.shop-de.example", "links.security.shop-at.example", "links.security.shop-fr.example", "links.security.shop-it.example", "links.security.shop-nl.example", "links.security.shop-be.example", "lnk.shop-ch.example", "lnk.shop-de.example", "lnk.shop-at.example", "lnk.shop-fr.example", "lnk.shop-it.example", "lnk.shop-nl.example", "lnk.shop-be.example"});
}
