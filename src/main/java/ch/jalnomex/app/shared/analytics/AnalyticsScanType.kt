package ch.jalnomex.app.shared.analytics

/**
 * The kind of scan an analytics event reports (AnalyticsEvent.settings). Only the constant the
 * tree names; AnalyticsSwitchMap (out of the build) shows one more before it that nothing names.
 */
enum class AnalyticsScanType { BARCODE_SCANNER }
