/*
 * Shows the background-warning settings screen and keeps its rows in step with the stored
 * settings. On creation it fills the vote and widget subtitles from Settings2 and wires each row's
 * click either to the mode activity or to a dialog. The activity also implements three listener
 * methods that rewrite a row's subtitle, and for size also the preview image. onResume rereads the
 * background mode every time the screen comes back, so it sets the mode subtitle and preview and
 * enables or disables the dependent rows.
 */
package app.ray.smartdriver.settings.gui

import android.os.Bundle
import app.core.ActivityIntents
import app.core.BackgroundWidgetSizeListener
import app.core.SettingsBackgroundBinding
import app.core.Settings2
import app.core.ShowVoteListener
import app.core.ShowWidgetListener
import app.ray.smartdriver.settings.BackgroundMode
import ray.radardetector.R

class SettingsBackgroundActivity : BaseSettingsActivity(),
    ShowWidgetListener, ShowVoteListener, BackgroundWidgetSizeListener {

    companion object

    private val screenTitle = "Настройки фона"
    override fun getAnalyticsScreenName(): String = screenTitle

    private lateinit var binding: SettingsBackgroundBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsBackgroundBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpToolbar()

        val settingsStore = Settings2.get(baseContext)

        // Vote and widget subtitles are filled from stored values only here. Later changes reach
        // the screen only through the listener methods, because onResume does not refresh them.
        onShowVoteChanged(settingsStore.showVote)
        onShowWidgetChanged(settingsStore.showWidget)

        // The mode is edited in a separate activity rather than a dialog, so its new value is
        // picked up only when onResume runs again.
        binding.backgroundMode.setClickObserver {
            startActivity(ActivityIntents.createIntent(baseContext, SettingsBackgroundModeActivity::class.java))
        }
        binding.showVote.setClickObserver {
            val newStep = ShowVoteDialog()
            newStep.show(supportFragmentManager, "showVoteDialog")
        }
        binding.widgetSize.setClickObserver {
            val newStep = BackgroundWidgetSizeDialog()
            newStep.show(supportFragmentManager, "sizeDialog")
        }
        binding.showWidget.setClickObserver {
            val newStep = ShowWidgetDialog()
            newStep.show(supportFragmentManager, "showWidgetDialog")
        }
    }

    /**
     * Runs on every resume, including the return from SettingsBackgroundModeActivity, so the
     * subtitle, image and enabled state match the mode saved there.
     */
    override fun onResume() {
        super.onResume()
        val settingsStore = Settings2.get(baseContext)

        val type = settingsStore.getBackgroundMode(baseContext)
        binding.backgroundMode.setSubtitle(baseContext.getString(
            when (type) {
                BackgroundMode.Always -> R.string.settings_radar_backgroundAlwaysSubtitle
                BackgroundMode.BySettings -> R.string.settings_radar_backgroundSettingsSubtitle
                BackgroundMode.Off -> R.string.settings_radar_backgroundOffSubtitle
            }
        ))
        // When the mode is Off, the preview shows the off image whatever the size is. Otherwise
        // the size callback sets both the size subtitle and the image, so Small gives
        // ic_size_small.
        if (type == BackgroundMode.Off) {
            binding.widgetImage.setImageResource(R.drawable.ic_bg_off)
        } else {
            onBackgroundWidgetSizeChanged(settingsStore.backgroundWidgetSize)
        }

        // The size, vote and widget rows are disabled and made non-clickable only for Off. Both
        // Always and BySettings leave them active.
        val enabledOptions = type != BackgroundMode.Off
        binding.widgetSize.isEnabled = enabledOptions
        binding.widgetSize.isClickable = enabledOptions
        binding.showVote.isEnabled = enabledOptions
        binding.showVote.isClickable = enabledOptions
        binding.showWidget.isEnabled = enabledOptions
        binding.showWidget.isClickable = enabledOptions
    }

    /**
     * Maps the size to both the row subtitle and the preview image. onResume also calls it
     * whenever the mode is not Off.
     */
    override fun onBackgroundWidgetSizeChanged(value: BackgroundWidgetSize) {
        binding.widgetSize.setSubtitle(baseContext.getString(
            when (value) {
                BackgroundWidgetSize.Big -> R.string.settings_backgroundSizeBig
                BackgroundWidgetSize.Small -> R.string.settings_backgroundSizeSmall
            }
        ))
        binding.widgetImage.setImageResource(
            when (value) {
                BackgroundWidgetSize.Big -> R.drawable.ic_size_big
                BackgroundWidgetSize.Small -> R.drawable.ic_size_small
            }
        )
    }

    /**
     * Rewrites only the vote row subtitle, with one string for each of the three ShowVote values.
     */
    override fun onShowVoteChanged(value: ShowVote) {
        binding.showVote.setSubtitle(baseContext.getString(
            when (value) {
                ShowVote.Always -> R.string.settings_backgroundShowVoteAlways
                ShowVote.NotVoted -> R.string.settings_backgroundShowVoteNotVoted
                ShowVote.OnlyNewAndMobile -> R.string.settings_backgroundShowVoteNew
            }
        ))
    }

    /**
     * Rewrites only the widget row subtitle, with Always or OnAlert wording.
     */
    override fun onShowWidgetChanged(value: ShowWidget) {
        binding.showWidget.setSubtitle(baseContext.getString(
            when (value) {
                ShowWidget.Always -> R.string.settings_backgroundShowWidgetAlways
                ShowWidget.OnAlert -> R.string.settings_backgroundShowWidgetOnAlert
            }
        ))
    }
}
