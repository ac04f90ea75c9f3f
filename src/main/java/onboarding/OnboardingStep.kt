package onboarding

/** A step of the onboarding, in the order the onboarding shows them. */
enum class OnboardingStep {
    PortalSelection,
    OnboardingSurvey,
    PushOnboarding,
}
