/*
 * Every permission event carries a permission and a source; VisualSearchFragment chooses the
 * source from its configuration.
 */
package ch.jalnomex.app.shared.analytics

/** A permission dialog shown, allowed or denied, with the screen that asked for it. */
abstract class PermissionTracking {
    abstract val permission: Permission
    abstract val source: AnalyticsSource
}

enum class Permission { CAMERA }

/** The screens that ask for a permission. */
enum class AnalyticsSource { BARCODE_SCANNER, VISUAL_SEARCH }
