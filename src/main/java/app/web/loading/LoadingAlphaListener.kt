/*
 * Animator update listener for a WebLoadingIndicator, whose behaviour is picked by the type given
 * at construction.
 */
package app.web.loading

import android.animation.ValueAnimator
import ch.datatrans.payment.web.WebLoadingIndicator

class LoadingAlphaListener : ValueAnimator.AnimatorUpdateListener
{
    constructor(indicator: WebLoadingIndicator, type:Int)
    {
        this.indicator = indicator
        this.type = type
    }

    override fun onAnimationUpdate(animation: ValueAnimator)
    {
        when(type)
        {
            0-> WebLoadingIndicator.d(indicator, animation)
            else ->
            {
                // Any non-zero type sets the alpha directly; a non-Float animated value throws
                // ClassCastException.
                indicator.setAlpha(animation.getAnimatedValue() as Float)
            }
        }
    }
    val indicator: WebLoadingIndicator
    val type : Int
}
