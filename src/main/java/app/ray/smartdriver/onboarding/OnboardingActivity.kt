/*
 * Runs a card-by-card onboarding. onCreate hides every card except the rides card and wires each
 * button to its next step. goToStep slides the new card in from the right edge of binding.block
 * and passes the card being left, a 16 dp offset in pixels and an optional end action to
 * RoadmapShiftAnimatorListener. The step field holds the current step: goToStep reads it to find
 * the card to hide, then overwrites it. Every duration passes through animationDelay, so all of
 * them drop to zero when system animations are off.
 */
package app.ray.smartdriver.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import app.core.OnboardingBinding
import app.ray.smartdriver.analytics.gui.BaseActivity

/**
 * The roadmap onboarding: rides per month, then distance, statistics, results and the versions
 * card; each step slides its card in along the roadmap.
 */
class OnboardingActivity : BaseActivity() {
    /**
     * Declared in roadmap order, and cardOf maps each value to exactly one card.
     */
    enum class Steps { Rides, Distance, Statistics, Results, Versions }

    lateinit var binding: OnboardingBinding
    /**
     * The step whose card is on screen. Only goToStep changes it, and it reads the old value first
     * to choose the card to hide.
     */
    private var step = Steps.Rides

    override fun getAnalyticsScreenName(): String = "Онбординг"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Every card starts hidden except the rides card, which matches the initial step value
        // Rides.
        for (card in cards()) card.visibility = View.GONE
        binding.ridesCard.visibility = View.VISIBLE

        // All four ride ranges lead to the same Distance step, and the chosen range is not stored
        // in this class.
        for (button in listOf(binding.rides1to4, binding.rides5to49, binding.rides50to99, binding.rides100More))
            button.setOnClickListener { goToStep(this, baseContext, Steps.Distance) }

        // The picker runs from 1 to 1000 with 50 preselected, and this class never reads its
        // value.
        binding.distancePicker.minValue = 1
        binding.distancePicker.maxValue = 1000
        binding.distancePicker.value = 50
        // The distance card fades out, then the statistics step follows after a pause.
        binding.distanceNext.setOnClickListener {
            // At animator scale 1 the fade takes 300 ms, at scale 2 it takes 600 ms, and it takes
            // 0 ms when animations are off.
            binding.distanceCard.animate().alpha(0f).setDuration(animationDelay(300))
                .setListener(DelayedStatisticsAnimatorListener(this))
        }
        // Both statistics answers lead to the same Results step.
        binding.statisticsFreeButton.setOnClickListener { goToStep(this, baseContext, Steps.Results) }
        binding.statisticsPremiumButton.setOnClickListener { goToStep(this, baseContext, Steps.Results) }
        binding.buyTrial.setOnClickListener {
            startActivity(Intent(this, OnboardingPremiumActivity::class.java))
            // finish() removes the onboarding from the back stack, so Back from the premium screen
            // does not return to it.
            finish()
        }
        binding.close.setOnClickListener { OnboardingNavigator.completeOnboarding(this, "Онбординг") }
        binding.closeSmall.setOnClickListener { OnboardingNavigator.completeOnboarding(this, "Онбординг") }
    }

    private fun cards(): List<View> = listOf(binding.ridesCard, binding.distanceCard, binding.statisticsCard, binding.resultsCard, binding.versionCard)

    private fun cardOf(step: Steps): View = when (step) {
        Steps.Rides -> binding.ridesCard
        Steps.Distance -> binding.distanceCard
        Steps.Statistics -> binding.statisticsCard
        Steps.Results -> binding.resultsCard
        Steps.Versions -> binding.versionCard
    }

    /**
     * At density 2.0, 16 dp gives 32 px. toInt truncates any fraction, so 16 dp at density 1.33
     * gives 21 px.
     */
    fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    /** [millis] scaled by the system animator duration scale (0 when animations are off). */
    fun animationDelay(millis: Long): Long =
        (millis * Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)).toLong()

    companion object {
        fun goToStep(activity: OnboardingActivity, context: Context, step: Steps) {
            val binding = activity.binding
            // The card to hide must be resolved before step is overwritten on the next lines, or
            // it would be the new card.
            val hidden = activity.cardOf(activity.step)
            val shifted = activity.cardOf(step)
            activity.step = step
            // The roadmap marks the reached step once the transition ends.
            if (step == Steps.Statistics || step == Steps.Results || step == Steps.Versions)
                // Only the Statistics, Results and Versions steps start a layout transition on
                // binding.block, which animates the layout changes made in this frame.
                TransitionManager.beginDelayedTransition(binding.block, AutoTransition().addListener(RoadmapTransitionListener(step, activity)))
            shifted.visibility = View.VISIBLE
            shifted.alpha = 1f
            // The card starts one block-width to the right and slides to 0, so it enters from the
            // right edge. If the block has width 0, the card does not slide.
            shifted.translationX = binding.block.width.toFloat()
            // Only the Results step gets an end action; every other step passes null to the
            // listener.
            val onEnd = if (step == Steps.Results) Runnable {
                // The results are "computed" while the loading row shows, then the versions follow.
                binding.resultsLoading.visibility = View.VISIBLE
                // This re-enters goToStep with step now Results, so the results card is handed
                // over as the one to hide and the versions card slides in. At scale 1 this happens
                // after 2000 ms.
                Handler(Looper.getMainLooper()).postDelayed({ goToStep(activity, context, Steps.Versions) }, activity.animationDelay(2000))
            } else null
            shifted.animate().translationX(0f).setDuration(activity.animationDelay(300))
                .setListener(RoadmapShiftAnimatorListener(shifted, hidden, onEnd, activity, activity.dpToPx(16)))
        }
    }
}
