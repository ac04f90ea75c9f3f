/*
 * Reports loginState as always true. When anonymised, takeUnless leaves the userId key in the map
 * with a null value.
 */
package app.analytics.snowplow

import ch.jalnomex.app.auth.data.UserInfo

/** Context for a logged-in user; the user's id is left out while tracking is anonymised. */
class CustomerContext(val user: UserInfo, val anonymised: Boolean) : UserContextBase() {
    override fun getProperties(): Map<String, Any?> = mapOf(
        "customerType" to user.customerType,
        "loginState" to true,
        "userId" to user.userId.takeUnless { anonymised },
    )
}
