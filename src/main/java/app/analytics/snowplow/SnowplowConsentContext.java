/*
 * Carries the user's three cookie consent flags as an analytics entity under the consent schema.
 * The constructor copies the flags into a hash map keyed performance, marketing and functional,
 * and getProperties hands back that map, so the payload reflects the values fixed at construction.
 */
package app.analytics.snowplow;

import app.compose.StringBuilderUtils;
import java.util.HashMap;
import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class SnowplowConsentContext implements SnowplowContext {
    public final boolean functional;

    public final HashMap values;
    public final boolean marketing;
    public final boolean performance;

    /**
     * Argument order is performance, marketing, functional, unlike the field order in
     * CookieConsent, so callers must pass the flags in this order.
     */
    public SnowplowConsentContext(boolean performance, boolean marketing, boolean functional) {
        this.performance = performance;
        this.marketing = marketing;
        this.functional = functional;
        this.values = MapsKt.hashMapOf(new Pair[]{new Pair("performance", Boolean.valueOf(this.performance)), new Pair("marketing", Boolean.valueOf(this.marketing)), new Pair("functional", Boolean.valueOf(this.functional))});
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SnowplowConsentContext)) {
            return false;
        }
        SnowplowConsentContext snowplowConsentContext = (SnowplowConsentContext) obj;
        return this.performance == snowplowConsentContext.performance && this.marketing == snowplowConsentContext.marketing && this.functional == snowplowConsentContext.functional;
    }

    @Override
    public final String getName() {
        return "consent";
    }

    @Override
    public final String getSchema() {
        return "iglu:ch.jalnomex/consent/jsonschema/1-0-0";
    }

    @Override
    public final Map getProperties() {
        // Returns the map built in the constructor, not a new one per call.
        return this.values;
    }

    @Override
    public final int hashCode() {
        // Combines the three flags in performance, marketing, functional order, the same fields
        // equals compares.
        return StringBuilderUtils.hashBoolean(StringBuilderUtils.hashBoolean(Boolean.hashCode(this.performance) * 31, 31, this.marketing), 31, this.functional);
    }

    @Override
    public final String toString() {
        // The text also lists a personalization entry that is always null and does not appear in
        // the properties map.
        return "SnowplowConsentContext(performance=" + this.performance + ", marketing=" + this.marketing + ", functional=" + this.functional + ", personalization=null)";
    }
}
