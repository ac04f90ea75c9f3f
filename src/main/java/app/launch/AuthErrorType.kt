/*
 * Field-free constants; a when over them without else must name all seven, so adding one breaks
 * such whens.
 */
package app.launch

/**
 * The kinds of error dialog that MainViewModel.handleLoginError emits for an AuthFailure, plus the
 * placeholder that InAppReviewLauncher shows in its mock mode.
 */
enum class AuthErrorType {
    LOGIN_FLOW_START_ERROR,
    LOGIN_ERROR,
    INVALID_GRANT_ERROR,
    NO_SUITABLE_BROWSER,
    ILLEGAL_STATE_BROWSER_ERROR,
    STORE_RESTORE_CREDENTIALS_ERROR,
    RATING_DIALOG_MOCK,
}
