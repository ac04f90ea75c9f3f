/*
 * An event carrying the trigger string that was passed to maybeRequestReview.
 */
package app.review

data class ShowReviewDialog(val trigger: String)
