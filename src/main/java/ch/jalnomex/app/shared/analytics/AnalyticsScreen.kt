/*
 * One constant per reported screen; VisualSearchFragment reports ImageSearch or BarcodeScanner,
 * and one of the two PermissionInfo screens while its info screen is drawn.
 */
package ch.jalnomex.app.shared.analytics

/**
 * Screens reported to analytics when shown; the tabs map onto the Webview* ones (Tab.toScreen).
 */
enum class AnalyticsScreen {
    WebviewHome,
    WebviewDepartments,
    WebviewList,
    WebviewCart,
    WebviewProfile,
    SettingsLanguage,
    SettingsCountry,
    SettingsColorScheme,
    SettingsPushNotifications,
    ImageSearch,
    BarcodeScanner,
    VisualSearchPermissionInfo,
    BarcodeScannerPermissionInfo,
    ForceUpdate,
    OptionalUpdate,
    OnboardingSurvey,
    GaldeLix,
    ZendaVia,
}
