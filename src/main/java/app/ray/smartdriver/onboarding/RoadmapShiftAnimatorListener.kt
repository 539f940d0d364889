/*
 * After a shift animation ends, makes the shifted view's new position permanent. It clears the
 * view's translation, re-anchors the view in the block's constraint layout below the roadmap,
 * hides the other view and then runs an optional callback.
 */
package app.ray.smartdriver.onboarding

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import ray.radardetector.R

class RoadmapShiftAnimatorListener(
    val shifted: View,
    val hidden: View,
    val onEnd: Runnable?,
    val activity: OnboardingActivity,
    val startMargin: Int
) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        // Cleared before the constraints change, so the view's final place comes only from the
        // layout.
        shifted.translationX = 0f
        val set = ConstraintSet()
        val binding = activity.binding
        set.clone(binding.block)
        // constraint sides: 3 = top, 4 = bottom, 6 = start
        set.connect(
            R.id.roadmap,
            4,
            shifted.id,
            3,
            activity.dpToPx(16)
        )
        set.connect(
            shifted.id,
            6,
            binding.block.id,
            6,
            startMargin
        )
        // Applying the cloned and edited set rewrites the block's constraints in one step.
        set.applyTo(binding.block)
        hidden.visibility = View.GONE
        onEnd?.run()
    }

    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {}
}
