/*
 * Every instance sends the fixed objectAction appreview_impression; only the trigger string passed
 * in varies between events.
 */
package app.analytics.snowplow

/** The review prompt shown, with what triggered it (the page's happy interaction). */
class SnowplowAppReviewAction(val trigger: String) : SnowplowContext {
    override fun getName() = "app_review_action"

    override fun getSchema() = "iglu:ch.jalnomex/app_review_action/jsonschema/1-0-0"

    override fun getProperties(): Map<String, Any?> = mapOf(
        "objectAction" to "appreview_impression",
        "appReviewTrigger" to trigger,
    )
}
