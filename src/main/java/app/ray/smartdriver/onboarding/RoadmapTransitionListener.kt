/*
 * Finishes a roadmap transition for one onboarding step. When the transition ends, it hides a
 * fixed set of roadmap views chosen by the step and sets that step's icon to the current-step
 * image.
 */
package app.ray.smartdriver.onboarding

import android.view.View
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import ray.radardetector.R

class RoadmapTransitionListener(val step: OnboardingActivity.Steps, val activity: OnboardingActivity) : TransitionListenerAdapter() {
    override fun onTransitionEnd(transition: Transition) {
        val binding = activity.binding
        // Only Statistics, Results and Versions are handled, and any other step throws, so this
        // listener must be attached only for those three steps.
        when(step) {
            OnboardingActivity.Steps.Statistics -> {
                binding.mapRidesDashes.visibility = View.GONE
                binding.mapDistanceIcon.visibility = View.GONE
                binding.mapDistanceText.visibility = View.GONE
                binding.mapStatisticsIcon.setImageResource(R.drawable.onboarding_step_current)
            }
            // For example, Results hides the rides icon and text and marks the result icon as
            // current.
            OnboardingActivity.Steps.Results -> {
                binding.mapRidesIcon.visibility = View.GONE
                binding.mapRidesText.visibility = View.GONE
                binding.mapResultIcon.setImageResource(R.drawable.onboarding_step_current)
            }
            OnboardingActivity.Steps.Versions -> {
                binding.mapResultIcon.visibility = View.GONE
                binding.mapResultText.visibility = View.GONE
                binding.mapVersionIcon.setImageResource(R.drawable.onboarding_step_current)
            }
            else -> {
                throw IllegalStateException("Other states should skip roadmap shift")
            }
        }
    }
}
