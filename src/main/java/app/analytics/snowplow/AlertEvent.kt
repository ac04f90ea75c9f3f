/*
 * Maps each alert action to the objectAction string its tracked event carries.
 */
package app.analytics.snowplow

/** Alert actions, each with the objectAction it is sent as (see SnowplowAlertAction). */
enum class AlertEvent(val objectAction: String) {
    InformationAlertImpression("informationalert_impression"),
}
