/*
 * Takes a view out of the layout once its animation ends, then runs an optional follow-up
 * callback.
 */
package app.ray.smartdriver.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideViewAnimatorListener(val view: View, val onEnd: Runnable?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        onEnd?.run()
    }
}
