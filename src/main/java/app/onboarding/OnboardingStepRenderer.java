/*
 * A three-argument lambda object that renders one onboarding page for a destination, with the page
 * chosen by index. Index 0 gives portal selection, 1 gives the survey, and any other value gives
 * push onboarding. This is a different order from the step provider, where 1 is push. The
 * destination is cast to that page's type, so a mismatched destination throws ClassCastException.
 * The composer and changed value are cast and passed on together with the navigator and activity.
 */
package app.onboarding;

import ch.jalnomex.app.main.presentation.MainActivity;
import ch.jalnomex.app.onboarding.navigation.OnboardingNavigationKt;

import app.dispatch3.n_2;

public final class OnboardingStepRenderer implements jp.f_2 {
  public final int index;
  public final OnboardingViewModel navigator;
  public final MainActivity activity;

  public OnboardingStepRenderer(OnboardingViewModel navigator, MainActivity activity, int index) {
    this.index = index;
    this.navigator = navigator;
    this.activity = activity;
  }

  @Override
  public final Object a(Object destination, Object composer, Object changed) {
    switch (this.index) {
      case 0:
        return OnboardingNavigationKt.showPortalSelectionPage(this.navigator, this.activity, (OnboardingPortal) destination, (n_2) composer, (Integer) changed);
      case 1:
        return OnboardingNavigationKt.showOnboardingSurveyPage(this.navigator, this.activity, (OnboardingSurvey) destination, (n_2) composer, (Integer) changed);
      default:
        return OnboardingNavigationKt.showPushOnboardingPage(this.navigator, this.activity, (OnboardingPush) destination, (n_2) composer, (Integer) changed);
    }
  }
}
