/*
 * Records a denied permission request; permission defaults to CAMERA, the only one accepted.
 */
package ch.jalnomex.app.shared.analytics

data class PermissionDenied(
    override val permission: Permission = Permission.CAMERA,
    override val source: AnalyticsSource,
) : PermissionTracking() {
    override fun toString(): String = "Denied(permission=$permission, source=$source)"
}
