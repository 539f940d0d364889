/*
 * Lets the user pick one of three background modes, shown as mutually exclusive selectable rows.
 * The choice is saved under "backgroundMode" as the mode's int value. Always and BySettings need
 * premium: the premium status is read once in onCreate, and without it those rows are marked as
 * needing premium and their clicks open the purchase flow instead. Off can always be chosen.
 * applyMode deselects the other rows and then selects the chosen one, at once on start or after a
 * delay on a click.
 */
package app.ray.smartdriver.settings.gui

import android.os.Bundle
import app.core.AppContainer
import app.core.SettingsBackgroundModeBinding
import app.core.Settings2
import app.ray.smartdriver.licensing.PremiumFeature
import app.ray.smartdriver.settings.BackgroundMode
import app.ray.smartdriver.utils.IntentHelper

class SettingsBackgroundModeActivity : BaseSettingsActivity() {

    companion object

    private val screenTitle = "Настройки предупреждений в фоне"
    override fun getAnalyticsScreenName(): String = screenTitle

    private lateinit var binding: SettingsBackgroundModeBinding
    private var premiumEnabled: Boolean = false

    /**
     * Deselects only the two rows other than the target. For a click on Off, Always and BySettings
     * are cleared now and Off is selected after the delay.
     */
    private fun applyMode(type: BackgroundMode, init: Boolean) {
        when (type) {
            BackgroundMode.Always -> {
                binding.bySettings.isSelected = false
                binding.off.isSelected = false
            }
            BackgroundMode.BySettings -> {
                binding.always.isSelected = false
                binding.off.isSelected = false
            }
            BackgroundMode.Off -> {
                binding.always.isSelected = false
                binding.bySettings.isSelected = false
            }
        }
        if (init) {
            // при инициализации - применяем режим полностью
            showSelectedMode(type)
        } else {
            // иначе выделяем выбранный пункт с задержкой 200 мс
            handler.postDelayed({
                showSelectedMode(type)
            }, 200)
        }
    }

    /**
     * Only sets one row to selected and never clears the others, so it relies on applyMode having
     * done that first.
     */
    fun showSelectedMode(type: BackgroundMode) {
        when (type) {
            BackgroundMode.Always -> {
                binding.always.isSelected = true
            }
            BackgroundMode.BySettings -> {
                binding.bySettings.isSelected = true
            }
            BackgroundMode.Off -> {
                binding.off.isSelected = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsBackgroundModeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpToolbar()

        val settingsStore = Settings2.get(baseContext)

        binding.always.setClickObserver {
            if (premiumEnabled) {
                val type = BackgroundMode.Always
                applyMode(type, false)
                // Saved at once with apply, without waiting for the delayed highlight.
                settingsStore.edit().putInt("backgroundMode", type.value).apply()
            } else {
                IntentHelper.buyClicked(this, PremiumFeature.Background)
            }
        }
        binding.bySettings.setClickObserver {
            if (premiumEnabled) {
                val type = BackgroundMode.BySettings
                applyMode(type, false)
                settingsStore.edit().putInt("backgroundMode", type.value).apply()
            } else {
                IntentHelper.buyClicked(this, PremiumFeature.Background)
            }
        }
        // Off has no premium check, so a user without premium can always switch background
        // warnings off.
        binding.off.setClickObserver {
            val type = BackgroundMode.Off
            applyMode(type, false)
            settingsStore.edit().putInt("backgroundMode", type.value).apply()
        }

        // The click lambdas read this field when tapped, not when created, so setting it after the
        // observers is fine.
        premiumEnabled = AppContainer.instance.billing.isPremium()
        if (premiumEnabled) {
            binding.bySettings.setNeedPremium(false)
            binding.always.setNeedPremium(false)
        } else {
            binding.bySettings.setNeedPremium(true)
            binding.always.setNeedPremium(true)
        }

        // Passing init as true selects the stored mode with no delay, so the screen opens already
        // showing it.
        applyMode(settingsStore.getBackgroundMode(baseContext), true)
    }

}
