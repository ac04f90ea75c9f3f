/*
 * Screen state the view model replaces by copy: permission-dialog and settings requests plus the
 * optional push token.
 */
package app.notification.settings

data class SettingsPushUiState(
    val showNotificationPermissionDialog: Boolean,
    val firebaseToken: String?,
    val openNotificationSettings: Boolean,
    val openNotificationChannelSettings: String?,
)
