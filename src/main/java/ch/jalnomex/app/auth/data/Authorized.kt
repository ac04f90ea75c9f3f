/*
 * Successful AuthResult holding tokens, their expiry time and duration, plus user details.
 */
package ch.jalnomex.app.auth.data

import kotlin.time.Duration

data class Authorized(
    val idToken: String,
    val userInfo: UserInfo,
    val tokenExpirationTime: Long,
    val accessToken: String,
    val tokenDuration: Duration
) : AuthResult()
