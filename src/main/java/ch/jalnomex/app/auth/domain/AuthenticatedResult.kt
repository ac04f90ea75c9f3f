/*
 * Successful authentication outcome; its string form prints only the user data.
 */
package ch.jalnomex.app.auth.domain

import ch.jalnomex.app.auth.data.UserInfo

data class AuthenticatedResult(val data: UserInfo) : AuthOutcome() {
    override fun toString(): String = "Authenticated(data=$data)"
}
