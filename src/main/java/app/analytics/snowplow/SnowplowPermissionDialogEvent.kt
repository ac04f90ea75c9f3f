/*
 * Sends three plain strings chosen by the caller; a null userSelection, as for an impression, is
 * sent as a null value under its key.
 */
package app.analytics.snowplow

/** Permission dialog impression or selection; an impression has no selection. */
class SnowplowPermissionDialogEvent(
    val objectAction: String,
    val permissionSource: String,
    val userSelection: String?,
) : SnowplowContext {
    override fun getName() = "permission_dialog_action"

    override fun getSchema() = "iglu:ch.jalnomex/permission_dialog_action/jsonschema/1-0-0"

    override fun getProperties(): Map<String, Any?> = mapOf(
        "objectAction" to objectAction,
        "permissionSource" to permissionSource,
        "userSelection" to userSelection,
    )
}
