/*
 * Two constants only, so a survey outcome is either Success or Skip.
 */
package ch.jalnomex.app.shared.analytics

/** How the onboarding survey was left: answered (confirmed) or skipped. */
enum class SurveyResult {
    Success,
    Skip,
}
