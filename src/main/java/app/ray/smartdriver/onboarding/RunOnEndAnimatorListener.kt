/*
 * Runs an optional callback when the animation ends; with a null callback it does nothing.
 */
package app.ray.smartdriver.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class RunOnEndAnimatorListener(val onEnd: Runnable?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        onEnd?.run()
    }
}
