/*
 * Shows two groups of check buttons, camera warning options and allowed speed excess, and keeps
 * them in step with the settings. Each tap goes to setOption or setValue. These uncheck the other
 * buttons in the same group, enable or disable buttons in the other group, write the value to
 * Settings2 at once, and then check the chosen button after 200 ms on a Handler. At start both are
 * called with init = true, which checks the stored choice right away. The pair OverLimitBy10 with
 * excess 1 is blocked from both sides: picking either one disables the other.
 */
package app.ray.smartdriver.settings.gui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import app.core.ActivitySpeedControlBinding
import app.core.Settings2
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.settings.SpeedCameraOptions
import ray.radardetector.R

/**
 * Settings screen for two linked choices: which speed cameras to warn about (SpeedCameraOptions)
 * and the allowed excess over the limit (1, 10, 15, 17 or 19). Every change is written to
 * Settings2 at once.
 */
class SpeedControlActivity : BaseSettingsActivity() {
	private lateinit var binding: ActivitySpeedControlBinding
	/**
	 * There is one Handler per group, so clearing pending checks in one group never cancels a
	 * pending check in the other. Both are made with the no-argument constructor while the
	 * activity is created, so they post to the main thread.
	 */
	private val optionHandler = Handler()
	private val valueHandler = Handler()

	/**
	 * Set once in onCreate. It decides whether the hint text is shown and whether setValue looks
	 * up a hint string.
	 */
	private var showHints: Boolean = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivitySpeedControlBinding.inflate(layoutInflater)
		setContentView(binding.root)
		setUpToolbar()

		val ctx = baseContext
		// The value of isFirstRun chooses both the unit string and the numbers in the labels
		// below. For example, when it is false the label for the stored value 10 shows 3.
		val isMetric = CommonUtils.instance.isFirstRun(ctx)
		val speedUnitsMin = ctx.getString(if (isMetric) R.string.radar_speedUnits else R.string.radar_speedUnitsMiles)
		val settings = Settings2.get(ctx)

		showHints = CountryUtils.instance.isRussia(ctx) || CountryUtils.instance.isGermany(ctx)

		// Only the label numbers change with isMetric. The values stored by the click handlers
		// stay 1, 10, 15, 17 and 19 either way.
		binding.speedCameraOver20.text = ctx.getString(R.string.settings_speed_cameraSpeedOverX, if (isMetric) 20 else 6, speedUnitsMin)
		binding.speedCameraBelowLimit.text = ctx.getString(R.string.settings_speed_cameraSpeedXBelowLimit, if (isMetric) 5 else 2, speedUnitsMin)
		binding.speedCameraOverLimitBy1.text = ctx.getString(R.string.settings_speed_speedOverLimitByX, 1, speedUnitsMin)
		binding.speedCameraOverLimitBy10.text = ctx.getString(R.string.settings_speed_speedOverLimitByX, if (isMetric) 10 else 3, speedUnitsMin)

		binding.speedExceed1.text = ctx.getString(R.string.settings_speed_speedOverLimitByX, 1, speedUnitsMin)
		binding.speedExceed10.text = ctx.getString(R.string.settings_speed_speedOverLimitByX, if (isMetric) 10 else 3, speedUnitsMin)
		binding.speedExceed15.text = ctx.getString(R.string.settings_speed_speedOverLimitByX, if (isMetric) 15 else 4, speedUnitsMin)
		binding.speedExceed17.text = ctx.getString(R.string.settings_speed_speedOverLimitByX, if (isMetric) 17 else 5, speedUnitsMin)
		// A label for 19 is filled in only in the isMetric case; otherwise the button is hidden
		// with INVISIBLE, so it still takes up its space in the layout.
		if (isMetric) {
			binding.speedExceed19.text = ctx.getString(R.string.settings_speed_speedOverLimitByX, 19, speedUnitsMin)
			binding.speedExceed19.visibility = View.VISIBLE
		} else {
			binding.speedExceed19.visibility = View.INVISIBLE
		}

		// Both setters write the loaded value back to Settings2 during startup. Each one changes
		// only the enabled state of the other group, so calling them in this order does not undo
		// either one.
		setOption(settings.getSpeedExceedCamera(), true)
		setValue(settings.getSpeedExceedValue(), true)

		binding.speedExceedHint.visibility = if (showHints) View.VISIBLE else View.GONE

		binding.speedCameraAny.setOnClickListener { onAnyClicked(it) }
		binding.speedCameraOver20.setOnClickListener { onOver20Clicked(it) }
		binding.speedCameraBelowLimit.setOnClickListener { onFiveBelowLimitClicked(it) }
		binding.speedCameraOverLimitBy1.setOnClickListener { onOverLimitBy1Clicked(it) }
		binding.speedCameraOverLimitBy10.setOnClickListener { onOverLimitBy10Clicked(it) }
		binding.speedExceed1.setOnClickListener { onSpeedValue1Clicked(it) }
		binding.speedExceed10.setOnClickListener { onSpeedValue10Clicked(it) }
		binding.speedExceed15.setOnClickListener { onSpeedValue15Clicked(it) }
		binding.speedExceed17.setOnClickListener { onSpeedValue17Clicked(it) }
		binding.speedExceed19.setOnClickListener { onSpeedValue19Clicked(it) }
	}

	private fun onSpeedValue1Clicked(view: View) {
		setValue(1, false)
	}

	private fun onSpeedValue10Clicked(view: View) {
		setValue(10, false)
	}

	private fun onSpeedValue15Clicked(view: View) {
		setValue(15, false)
	}

	private fun onSpeedValue17Clicked(view: View) {
		setValue(17, false)
	}


	private fun onSpeedValue19Clicked(view: View) {
		setValue(19, false)
	}


	private fun onOverLimitBy1Clicked(view: View) {
		setOption(SpeedCameraOptions.OverLimitBy1, false)
	}

	private fun onOverLimitBy10Clicked(view: View) {
		setOption(SpeedCameraOptions.OverLimitBy10, false)
	}

	private fun onOver20Clicked(view: View) {
		setOption(SpeedCameraOptions.Over20, false)
	}

	private fun onFiveBelowLimitClicked(view: View) {
		setOption(SpeedCameraOptions.FiveBelowLimit, false)
	}

	private fun onAnyClicked(view: View) {
		setOption(SpeedCameraOptions.Any, false)
	}

	/**
	 * The returned Any is Unit on the init path and the Boolean from postDelayed on the click
	 * path. The chosen option's own button is not unchecked here; it is set to checked afterwards
	 * by checkOption. Any enum value not listed in the when changes no buttons but is still saved.
	 */
	fun setOption(option: SpeedCameraOptions, init: Boolean): Any {
		when (option) {
			SpeedCameraOptions.Any -> {
				binding.speedCameraOver20.isChecked = false
				binding.speedCameraBelowLimit.isChecked = false
				binding.speedCameraOverLimitBy1.isChecked = false
				binding.speedCameraOverLimitBy10.isChecked = false
				binding.speedExceed1.isEnabled = true
				binding.speedExceed10.isEnabled = true
				binding.speedExceed15.isEnabled = true
				binding.speedExceed17.isEnabled = true
				binding.speedExceed19.isEnabled = true
			}
			SpeedCameraOptions.Over20 -> {
				binding.speedCameraAny.isChecked = false
				binding.speedCameraBelowLimit.isChecked = false
				binding.speedCameraOverLimitBy1.isChecked = false
				binding.speedCameraOverLimitBy10.isChecked = false
				binding.speedExceed1.isEnabled = true
				binding.speedExceed10.isEnabled = true
				binding.speedExceed15.isEnabled = true
				binding.speedExceed17.isEnabled = true
				binding.speedExceed19.isEnabled = true
			}
			SpeedCameraOptions.FiveBelowLimit -> {
				binding.speedCameraAny.isChecked = false
				binding.speedCameraOver20.isChecked = false
				binding.speedCameraOverLimitBy1.isChecked = false
				binding.speedCameraOverLimitBy10.isChecked = false
				binding.speedExceed1.isEnabled = true
				binding.speedExceed10.isEnabled = true
				binding.speedExceed15.isEnabled = true
				binding.speedExceed17.isEnabled = true
				binding.speedExceed19.isEnabled = true
			}
			SpeedCameraOptions.OverLimitBy1 -> {
				binding.speedCameraAny.isChecked = false
				binding.speedCameraOver20.isChecked = false
				binding.speedCameraBelowLimit.isChecked = false
				binding.speedCameraOverLimitBy10.isChecked = false
				binding.speedExceed1.isEnabled = true
				binding.speedExceed10.isEnabled = true
				binding.speedExceed15.isEnabled = true
				binding.speedExceed17.isEnabled = true
				binding.speedExceed19.isEnabled = true
			}
			SpeedCameraOptions.OverLimitBy10 -> {
				binding.speedCameraAny.isChecked = false
				binding.speedCameraOver20.isChecked = false
				binding.speedCameraBelowLimit.isChecked = false
				binding.speedCameraOverLimitBy1.isChecked = false
				// Only OverLimitBy10 disables the excess of 1. This mirrors setValue(1), which
				// disables OverLimitBy10.
				binding.speedExceed1.isEnabled = false
				binding.speedExceed10.isEnabled = true
				binding.speedExceed15.isEnabled = true
				binding.speedExceed17.isEnabled = true
				binding.speedExceed19.isEnabled = true
			}
			else -> {}
		}

		// Stores option.value, not the ordinal, under "speedExceedCamera".
		Settings2
			.get(baseContext)
			.edit()
			.putInt("speedExceedCamera", option.value)
			.apply()

		// при выборе пользователем отмечаем вариант с задержкой
		return if (init) {
			checkOption(option)
		} else {
			// Cancels any check still waiting. If the user taps twice within 200 ms, only the last
			// option gets checked; the settings were already written for both taps.
			optionHandler.removeCallbacksAndMessages(null)
			optionHandler.postDelayed({ applyOptionDelayed(option) }, 200)
		}
	}

	private fun applyOptionDelayed(option: SpeedCameraOptions) {
		checkOption(option)
	}

	/**
	 * Sets only the chosen button to checked. Unchecking the others is left to setOption, so
	 * calling this alone can leave two buttons checked.
	 */
	fun checkOption(option: SpeedCameraOptions) {
		when (option) {
			SpeedCameraOptions.Any -> binding.speedCameraAny.isChecked = true
			SpeedCameraOptions.Over20 -> binding.speedCameraOver20.isChecked = true
			SpeedCameraOptions.FiveBelowLimit -> binding.speedCameraBelowLimit.isChecked = true
			SpeedCameraOptions.OverLimitBy1 -> binding.speedCameraOverLimitBy1.isChecked = true
			SpeedCameraOptions.OverLimitBy10 -> binding.speedCameraOverLimitBy10.isChecked = true
			else -> return
		}
	}

	override fun getAnalyticsScreenName(): String {
		return "Контроль скорости"
	}

	/**
	 * Picks the hint string for an excess value by the first threshold it is below. In Russia, 17
	 * is below 20 and gives Hint0, while 45 gives Hint40. Any other country returns 0, which is
	 * not a string id.
	 */
	fun getSpeedHintRes(c: Context, newVal: Int): Int {
		return when {
			CountryUtils.instance.isRussia(c) -> {
				when {
					newVal < 20 -> R.string.settings_dialog_radarSpeedHint0
					newVal < 40 -> R.string.settings_dialog_radarSpeedHint20
					newVal < 60 -> R.string.settings_dialog_radarSpeedHint40
					else -> R.string.settings_dialog_radarSpeedHint60
				}
			}
			CountryUtils.instance.isGermany(c) -> {
				when {
					// The Germany thresholds are 11, 16, 21, 26, 31, 41, 51, 61 and 71. For
					// example, 10 gives Germany11, while both 17 and 19 give Germany21. Values of
					// 71 and above give Germany71Plus.
					newVal < 11 -> R.string.settings_dialog_radarSpeedHintGermany11
					newVal < 16 -> R.string.settings_dialog_radarSpeedHintGermany16
					newVal < 21 -> R.string.settings_dialog_radarSpeedHintGermany21
					newVal < 26 -> R.string.settings_dialog_radarSpeedHintGermany26
					newVal < 31 -> R.string.settings_dialog_radarSpeedHintGermany31
					newVal < 41 -> R.string.settings_dialog_radarSpeedHintGermany41
					newVal < 51 -> R.string.settings_dialog_radarSpeedHintGermany51
					newVal < 61 -> R.string.settings_dialog_radarSpeedHintGermany61
					newVal < 71 -> R.string.settings_dialog_radarSpeedHintGermany71
					else -> R.string.settings_dialog_radarSpeedHintGermany71Plus
				}
			}
			else -> 0
		}
	}

	/**
	 * Works like setOption for the excess group. An excess of 1 disables OverLimitBy10; every
	 * other listed value enables all camera options again. A value not listed changes no buttons
	 * but is still used for the hint and saved.
	 */
	fun setValue(value: Int, init: Boolean): Any {
		when (value) {
			1 -> {
				binding.speedExceed10.isChecked = false
				binding.speedExceed15.isChecked = false
				binding.speedExceed17.isChecked = false
				binding.speedExceed19.isChecked = false
				binding.speedCameraAny.isEnabled = true
				binding.speedCameraOver20.isEnabled = true
				binding.speedCameraBelowLimit.isEnabled = true
				binding.speedCameraOverLimitBy1.isEnabled = true
				binding.speedCameraOverLimitBy10.isEnabled = false

			}
			10 -> {
				binding.speedExceed1.isChecked = false
				binding.speedExceed15.isChecked = false
				binding.speedExceed17.isChecked = false
				binding.speedExceed19.isChecked = false
				binding.speedCameraAny.isEnabled = true
				binding.speedCameraOver20.isEnabled = true
				binding.speedCameraBelowLimit.isEnabled = true
				binding.speedCameraOverLimitBy1.isEnabled = true
				binding.speedCameraOverLimitBy10.isEnabled = true

			}
			15 -> {
				binding.speedExceed1.isChecked = false
				binding.speedExceed10.isChecked = false
				binding.speedExceed17.isChecked = false
				binding.speedExceed19.isChecked = false
				binding.speedCameraAny.isEnabled = true
				binding.speedCameraOver20.isEnabled = true
				binding.speedCameraBelowLimit.isEnabled = true
				binding.speedCameraOverLimitBy1.isEnabled = true
				binding.speedCameraOverLimitBy10.isEnabled = true

			}
			17 -> {
				binding.speedExceed1.isChecked = false
				binding.speedExceed10.isChecked = false
				binding.speedExceed15.isChecked = false
				binding.speedExceed19.isChecked = false
				binding.speedCameraAny.isEnabled = true
				binding.speedCameraOver20.isEnabled = true
				binding.speedCameraBelowLimit.isEnabled = true
				binding.speedCameraOverLimitBy1.isEnabled = true
				binding.speedCameraOverLimitBy10.isEnabled = true

			}
			19 -> {
				binding.speedExceed1.isChecked = false
				binding.speedExceed10.isChecked = false
				binding.speedExceed15.isChecked = false
				binding.speedExceed17.isChecked = false
				binding.speedCameraAny.isEnabled = true
				binding.speedCameraOver20.isEnabled = true
				binding.speedCameraBelowLimit.isEnabled = true
				binding.speedCameraOverLimitBy1.isEnabled = true
				binding.speedCameraOverLimitBy10.isEnabled = true

			}
			else -> {}
		}

		// подсказка в зависимости от выбранного значения
		run {
			val c = baseContext
			// getSpeedHintRes is called only when showHints is true. That happens only in Russia
			// or Germany, the two branches that return a real string id.
			if (showHints) {
				binding.speedExceedHint.text = c.getString(getSpeedHintRes(c, value))
			}
		}
		// The raw excess number is stored under "speedExceedValue", for example 15, not a row
		// index.
		Settings2
			.get(baseContext)
			.edit()
			.putInt("speedExceedValue", value)
			.apply()

		return if (init) {
			checkValue(value)
		} else {
			// Clears pending checks for this group only, so a fast run of taps checks just the
			// last value after 200 ms.
			valueHandler.removeCallbacksAndMessages(null)
			valueHandler.postDelayed({ applyValueDelayed(value) }, 200)
		}
	}

	private fun applyValueDelayed(value: Int) {
		checkValue(value)
	}

	/**
	 * A stored value that is not one of the five listed returns without checking any button, so
	 * the group then shows nothing checked.
	 */
	fun checkValue(value: Int) {
		when (value) {
			1 -> binding.speedExceed1.isChecked = true
			10 -> binding.speedExceed10.isChecked = true
			15 -> binding.speedExceed15.isChecked = true
			17 -> binding.speedExceed17.isChecked = true
			19 -> binding.speedExceed19.isChecked = true
			else -> return
		}
	}

	companion object
}
