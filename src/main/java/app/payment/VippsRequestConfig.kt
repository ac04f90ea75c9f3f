/*
 * Holds the app callback url and whether the Vipps app is installed.
 */
package app.payment

data class VippsRequestConfig(
    val appCallbackUrl: String,
    val isAppInstalled: Boolean,
)
