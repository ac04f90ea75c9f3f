package ch.jalnomex.app.shared.analytics

/** An alert whose impression EventTracker.trackAlertImpression sends. */
sealed interface Alert {
    /** The deep link's page is not in the selected portal (ShopEventCollector's portal-mismatch dialog). */
    data object AppLinkPortalMismatchAlert : Alert
}
