/*
 * Once the animation it listens to ends, posts a StatisticsStepRunnable on a Handler, so
 * onboarding moves to the Statistics step after a delay; start, repeat and cancel do nothing.
 */
package app.ray.smartdriver.onboarding

import android.animation.Animator
import android.os.Handler

class DelayedStatisticsAnimatorListener(val activity: OnboardingActivity) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        Handler().postDelayed(StatisticsStepRunnable(activity), activity.animationDelay(1000))
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
