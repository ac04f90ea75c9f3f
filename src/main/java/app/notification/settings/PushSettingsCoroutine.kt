/*
 * Suspending block that refreshes the view model's authentication when kind is 0, and for any
 * other kind syncs the notifications manager with null.
 */
package app.notification.settings

class PushSettingsCoroutine(val viewModel: SettingsPushViewModel, val kind: Int) : suspend (bq.v_2) -> Unit {
    override suspend fun invoke(scope: bq.v_2) {
        if (this.kind == 0) {
            viewModel.authentication.refresh()
        } else {
            viewModel.notificationsManager.sync(null)
        }
    }
}
