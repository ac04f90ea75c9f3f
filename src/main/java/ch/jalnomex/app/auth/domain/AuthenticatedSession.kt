/*
 * Logged-in state holding tokens, user info and token expiry in epoch milliseconds; toString masks
 * both tokens.
 */
package ch.jalnomex.app.auth.domain

import ch.jalnomex.app.auth.data.UserInfo

data class AuthenticatedSession(
    val idToken: String,
    val userInfo: UserInfo,
    val accessToken: String,
    val tokenExpirationTime: Long,
) : AuthState() {
    override fun toString(): String =
        "Authenticated(idToken=***, userInfo=$userInfo, accessToken=***, tokenExpirationTime=$tokenExpirationTime)"
}
