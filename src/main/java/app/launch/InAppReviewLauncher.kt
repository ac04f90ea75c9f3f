package app.launch

import android.app.Activity
import app.pagination.PaginationFragment
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory

class InAppReviewLauncher(
    val mode: Int,
) {
    suspend fun requestReview(
        activity: Activity
    ) {
        when (mode) {
            // Mode 0 shows a placeholder error dialog instead of calling the Play review API.
            0 -> PaginationFragment.showError(activity, AuthErrorType.RATING_DIALOG_MOCK)
            else -> {
                // Any failure while requesting or launching the review is caught and discarded, so
                // the caller never sees it.
                runCatching {
                    val reviewManager = ReviewManagerFactory.create(activity)
                    val reviewInfo = reviewManager.requestReview()
                    reviewManager.launchReview(activity, reviewInfo)
                }
            }
        }
    }
}
