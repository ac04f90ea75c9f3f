/*
 * Supplies the user context for a visitor who is not logged in: customer type anonymous and login
 * state false.
 */
package app.analytics.snowplow;

import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class AnonymousUserContext extends UserContextBase {
    @Override
    public final Map getProperties() {
        return MapsKt.mapOf(new Pair("customerType", "anonymous"), new Pair("loginState", Boolean.FALSE));
    }
}
