package ch.jalnomex.app.shared.analytics

/**
 * Carries only the scanned EAN; reading tracker or settings on it throws AbstractMethodError.
 */
data class BarcodeScannerFailure(
    val ean: String
) : AnalyticsEvent() {

    // This event provides neither a tracker nor settings of its own.
    override val tracker: AnalyticsSource
        get() = throw AbstractMethodError()

    override val settings: AnalyticsScanType
        get() = throw AbstractMethodError()
}
