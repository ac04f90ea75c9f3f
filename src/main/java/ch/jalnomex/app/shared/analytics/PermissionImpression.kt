/*
 * Records that the permission dialog was shown; permission defaults to CAMERA, the required value.
 */
package ch.jalnomex.app.shared.analytics

data class PermissionImpression(
    override val permission: Permission = Permission.CAMERA,
    override val source: AnalyticsSource,
) : PermissionTracking() {
    override fun toString(): String = "Impression(permission=$permission, source=$source)"
}
