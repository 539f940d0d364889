/*
 * Lets the user pick a light, dark, black or automatic theme, stores the pick as an int under the
 * "theme" key of Settings2, and restarts the screen when the pick changes how it looks. On
 * creation, the stored theme marks one option as selected, and the subtitles of the automatic and
 * black options depend on whether the device has an OLED screen. Clicks pass through the companion
 * action functions to the private select methods. Each select method clears the other options,
 * writes the new value, and then either marks the clicked option or calls recreateActivity. Half a
 * second after creation, a delayed check restores the stored selection if no option is shown as
 * selected.
 */
package app.ray.smartdriver.settings.gui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.settings.Theme
import app.core.DeviceInfo
import app.core.Settings2
import app.core.SettingsThemeBinding
import ray.radardetector.R

class SettingsThemeActivity : BaseSettingsActivity() {

    override fun getAnalyticsScreenName(): String {
        return "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0430 \u0442\u0435\u043c\u044b"
    }

    /*
        Views
     */
    private lateinit var binding: SettingsThemeBinding

    /*
        Methods
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsThemeBinding.inflate(layoutInflater)
        val view: View = binding.root
        setContentView(view)
        setUpToolbar()
        val context: Context = getBaseContext()
        // Each click lambda passes this activity to a companion action, which calls the matching
        // private select method.
        binding.blackTheme.setClickObserver { onBlackThemeClick(this) }
        binding.darkTheme.setClickObserver { onDarkThemeClick(this) }
        binding.lightTheme.setClickObserver { onLightThemeClick(this) }
        binding.autoTheme.setClickObserver { onAutoThemeClick(this) }
        // The OLED check only chooses between two subtitle strings for the auto and black options;
        // it does not change the stored theme.
        val isOledDevice: Boolean = DeviceInfo.hasOledScreen(context)
        binding.autoTheme.setSubtitle(context.getString(if (isOledDevice) R.string.settins_dialog_themeAutoOledSubtitle else R.string.settins_dialog_themeAutoSubtitle))
        binding.blackTheme.setSubtitle(context.getString(if (isOledDevice) R.string.settins_dialog_themeBlackOledSubtitle else R.string.settins_dialog_themeBlackSubtitle))
        val settings: Settings2 = Settings2.get(context)
        updateThemeSelection(settings.getTheme())
        val h: Handler = Handler()
        val activity = this
        // Re-applies the stored selection if no option is shown as selected after a delay
        h.postDelayed(object : Runnable {
            override fun run() {
                // This does nothing if any option is already selected, so a click made within the
                // 500 ms is not overwritten.
                restoreThemeSelection(activity, settings)
            }
        }, 500L)
    }

    /**
     * Each branch clears the other three options before setting its own, so exactly one of the
     * four options ends up selected.
     */
    private fun updateThemeSelection(theme: Theme) {
        when (theme) {
            Theme.Light -> {
                binding.autoTheme.setSelected(false)
                binding.darkTheme.setSelected(false)
                binding.blackTheme.setSelected(false)
                binding.lightTheme.setSelected(true)
            }
            Theme.Dark -> {
                binding.autoTheme.setSelected(false)
                binding.lightTheme.setSelected(false)
                binding.blackTheme.setSelected(false)
                binding.darkTheme.setSelected(true)
            }
            Theme.Black -> {
                binding.autoTheme.setSelected(false)
                binding.lightTheme.setSelected(false)
                binding.darkTheme.setSelected(false)
                binding.blackTheme.setSelected(true)
            }
            Theme.Auto -> {
                binding.lightTheme.setSelected(false)
                binding.darkTheme.setSelected(false)
                binding.blackTheme.setSelected(false)
                binding.autoTheme.setSelected(true)
            }
        }
    }

    private fun selectLightTheme() {
        // Tapping the option that is already selected returns early, without writing settings or
        // restarting.
        if (binding.lightTheme.isSelected) {
            return
        }
        binding.autoTheme.setSelected(false)
        binding.darkTheme.setSelected(false)
        binding.blackTheme.setSelected(false)
        val context: Context = getBaseContext()
        val settings: Settings2 = Settings2.get(context)
        // The previous theme is read before the write, so the check below compares against the old
        // value rather than the new one.
        val currentTheme: Theme = settings.getTheme()
        settings.edit().putInt("theme", Theme.Light.value).apply()
        // No restart needed when the visible look does not change
        if ((currentTheme === Theme.Auto) && !CommonUtils.isDarkTheme(context)) {
            binding.lightTheme.setSelected(true)
        } else {
            recreateActivity()
        }
    }

    private fun selectDarkTheme() {
        if (binding.darkTheme.isSelected) {
            return
        }
        binding.autoTheme.setSelected(false)
        binding.lightTheme.setSelected(false)
        binding.blackTheme.setSelected(false)
        val context: Context = getBaseContext()
        val settings: Settings2 = Settings2.get(context)
        val currentTheme: Theme = settings.getTheme()
        settings.edit().putInt("theme", Theme.Dark.value).apply()
        // Coming from Black, or from Auto while CommonUtils.isDarkTheme is true, only marks Dark
        // as selected. Coming from Light, or from Auto in light mode, recreates the screen.
        if ((currentTheme === Theme.Black) || ((currentTheme === Theme.Auto) && CommonUtils.isDarkTheme(context))) {
            binding.darkTheme.setSelected(true)
        } else {
            recreateActivity()
        }
    }

    private fun selectBlackTheme() {
        if (binding.blackTheme.isSelected) {
            return
        }
        binding.autoTheme.setSelected(false)
        binding.lightTheme.setSelected(false)
        binding.darkTheme.setSelected(false)
        val context: Context = getBaseContext()
        val settings: Settings2 = Settings2.get(context)
        val currentTheme: Theme = settings.getTheme()
        settings.edit().putInt("theme", Theme.Black.value).apply()
        // This mirrors selectDarkTheme: from Dark, or from Auto while dark, only the selection
        // changes. For example, from Light it recreates.
        if ((currentTheme === Theme.Dark) || ((currentTheme === Theme.Auto) && CommonUtils.isDarkTheme(context))) {
            binding.blackTheme.setSelected(true)
        } else {
            recreateActivity()
        }
    }

    private fun selectAutoTheme() {
        if (binding.autoTheme.isSelected) {
            return
        }
        binding.lightTheme.setSelected(false)
        binding.darkTheme.setSelected(false)
        binding.blackTheme.setSelected(false)
        val context: Context = getBaseContext()
        val settings: Settings2 = Settings2.get(context)
        // Unlike the other select methods, this never compares with the previous theme; once the
        // early return is passed, it always recreates.
        settings.edit().putInt("theme", Theme.Auto.value).apply()
        recreateActivity()
    }

    /**
     * Starts a fresh instance of this activity with no transition animation and finishes the
     * current one. The new instance runs onCreate again and reads the value just stored.
     */
    private fun recreateActivity() {
        val intent = Intent(this, SettingsThemeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
        finish()
    }

    /**
     * These actions are the only paths from the option click observers to the private select
     * methods.
     */
    companion object {
        /*
            Actions
         */
        fun onLightThemeClick(activity: SettingsThemeActivity) {
            activity.selectLightTheme()
        }

        fun onDarkThemeClick(activity: SettingsThemeActivity) {
            activity.selectDarkTheme()
        }

        fun onBlackThemeClick(activity: SettingsThemeActivity) {
            activity.selectBlackTheme()
        }

        fun onAutoThemeClick(activity: SettingsThemeActivity) {
            activity.selectAutoTheme()
        }

        /*
            Util methods
         */
        private fun restoreThemeSelection(activity: SettingsThemeActivity, settings: Settings2) {
            // The nested checks reach the update only when none of the four options is selected.
            if (!activity.binding.autoTheme.isSelected()) {
                if (!activity.binding.lightTheme.isSelected()) {
                    if (!activity.binding.darkTheme.isSelected()) {
                        if (!activity.binding.blackTheme.isSelected()) {
                            activity.updateThemeSelection(settings.getTheme())
                        }
                    }
                }
            }
        }
    }
}
