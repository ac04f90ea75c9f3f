/*
 * A no-argument lambda object whose index picks one of three selection calls on the navigator.
 * Index 0 selects portal selection and 1 selects push onboarding. Any other index, negatives
 * included, selects the onboarding survey. The result of the chosen call is returned as is.
 */
package app.onboarding;

import ch.jalnomex.app.onboarding.navigation.OnboardingNavigationKt;

public final class OnboardingStepProvider implements jp.a_2 {
  public final int index;
  public final OnboardingViewModel navigator;

  public OnboardingStepProvider(OnboardingViewModel navigator, int index) {
    this.index = index;
    this.navigator = navigator;
  }

  @Override
  public final Object invoke() {
    switch (this.index) {
      case 0:
        return OnboardingNavigationKt.selectPortalSelection(this.navigator);
      case 1:
        return OnboardingNavigationKt.selectPushOnboarding(this.navigator);
      default:
        return OnboardingNavigationKt.selectOnboardingSurvey(this.navigator);
    }
  }
}
