package settings

/**
 * Settings held for one push settings screen: the hand-expanded graph builds a new one for each
 * SettingsPushViewModel. Nothing in the build dismisses the permission banner yet.
 */
class AppSettings {
    var permissionBannerDismissed: Boolean = false
}
