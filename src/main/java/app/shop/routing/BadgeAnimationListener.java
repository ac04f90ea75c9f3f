/*
 * Chains a second animation stage after a first one: when the animator it listens to ends, it runs
 * the onFinished callback and then plays the two given ObjectAnimators together through the shared
 * AnimatorSet. The other listener callbacks do nothing.
 */
package app.shop.routing;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BadgeAnimationListener implements Animator.AnimatorListener {
    public final AnimatorSet animatorSet;
    public final ObjectAnimator firstAnimator;
    public final Function0<Unit> onFinished;
    public final ObjectAnimator secondAnimator;

    public BadgeAnimationListener(Function0<Unit> onFinished, AnimatorSet animatorSet, ObjectAnimator objectAnimator, ObjectAnimator objectAnimator2) {
        this.onFinished = onFinished;
        this.animatorSet = animatorSet;
        this.firstAnimator = objectAnimator;
        this.secondAnimator = objectAnimator2;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Runs before the follow-up starts. Android also calls onAnimationEnd after a cancel, so a
        // cancelled first stage still reaches this callback and the chain.
        this.onFinished.invoke();
        this.animatorSet.playTogether(this.firstAnimator, this.secondAnimator);
        this.animatorSet.start();
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
