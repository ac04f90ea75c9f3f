/*
 * Allows a URL only if it parses, uses https in any letter case, and has a host that exactly
 * matches one from hosts(); otherwise false.
 */
package app.policy

import java.net.URI

/**
 * Which pages may receive the sign-in state and use the bridges: https pages on one of the
 * given hosts (the selected portal's).
 */
class LoginUrlPolicy(private val hosts: () -> Collection<String>) {
    fun isAllowed(url: String): Boolean =
        runCatching { URI(url).let { it.scheme.equals("https", ignoreCase = true) && it.host in hosts() } }.getOrDefault(false)
}
