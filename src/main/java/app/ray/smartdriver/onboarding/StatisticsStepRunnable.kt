/*
 * When run, sends the onboarding activity to the Statistics step using its base context.
 */
package app.ray.smartdriver.onboarding

class StatisticsStepRunnable(val activity: OnboardingActivity) : Runnable {
    override fun run() = OnboardingActivity.goToStep(activity, activity.baseContext, OnboardingActivity.Steps.Statistics)
}
