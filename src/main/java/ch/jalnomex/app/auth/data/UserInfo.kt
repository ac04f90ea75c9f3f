/*
 * Groups user profile fields; each is nullable, so any may be absent.
 */
package ch.jalnomex.app.auth.data

data class UserInfo(
    val userId: String?,
    val birthdate: String?,
    val gender: String?,
    val externalUserKey: String?,
    val customerType: String?
)
