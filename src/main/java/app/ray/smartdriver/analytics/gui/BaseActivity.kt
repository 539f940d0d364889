/*
 * Applies the saved language and theme to every subclassed activity and keeps them current.
 * attachBaseContext wraps the context in the saved locale, and onResume recreates the activity
 * when the context's locale no longer matches. appTheme holds the last applied theme: setTheme
 * compares against it, onSaveInstanceState stores it and onCreate restores it. ActivityRunnable
 * lets posted work reach the activity without keeping it reachable.
 */
package app.ray.smartdriver.analytics.gui

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import androidx.appcompat.app.AppCompatDelegate
import app.core.Settings2
import app.core.AppContainer
import app.ray.smartdriver.general.DetectorApplication
import app.ray.smartdriver.settings.Theme
import java.lang.ref.WeakReference
import java.util.Locale
import ray.radardetector.R

abstract class BaseActivity : AnalyticsActivity() {

    var appTheme: Theme? = null
        private set
    lateinit var handler: Handler
        private set

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Keeps only the incoming uiMode and copies every other setting from the base context's
        // configuration.
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context) {
        // An empty language setting leaves the context as is; otherwise a tag such as "de" becomes
        // a Locale and wraps the context.
        val lang = Settings2.get(newBase).language
        if (lang.isEmpty()) {
            super.attachBaseContext(newBase)
            return
        }
        val locale = Locale.forLanguageTag(lang)
        super.attachBaseContext(wrapContext(newBase, locale))
    }

    /**
     * Sets the title from the activity label declared in the manifest.
     */
    fun applyActivityLabel() {
        try {
            // A missing component is only logged; labelRes 0 means no label was declared, so the
            // title stays unchanged.
            val componentInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
            if (componentInfo.labelRes != 0)
                setTitle(componentInfo.labelRes)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Subclasses returning true skip the up-button setup in onCreate.
     */
    open fun useToolbar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DetectorApplication.ensureInitialized()

        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // -1 marks a missing entry; restoring appTheme lets setTheme below see no change after
            // a recreate and leave the night mode alone.
            val themeInt = savedInstanceState.getInt("theme", -1)
            if (themeInt != -1) {
                appTheme = Theme.fromValue(themeInt)
            }
        }

        setTheme()

        handler = Handler(Looper.getMainLooper())

        // Enables the up button, which onOptionsItemSelected answers by finishing the activity.
        if (!useToolbar()) {
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                supportActionBar!!.setDisplayShowHomeEnabled(true)
                supportActionBar!!.setHomeButtonEnabled(true)
            }
        }
        // Passes the current Surface.ROTATION_* value to the shared rotation provider on each
        // creation.
        val display = windowManager.defaultDisplay
        val rotation = display.rotation
        AppContainer.rotationProvider.updateRotation(baseContext, rotation)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        setTheme()

        // On a mismatch, e.g. saved "en" while the context's first locale is "ru-RU", recreate
        // makes attachBaseContext wrap a new context in the saved locale.
        val lang = Settings2.get(baseContext).language
        if (lang.isNotEmpty()) {
            val target =
                Locale.forLanguageTag(lang)
            val current =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    baseContext.resources.configuration.locales[0]
                } else {
                    @Suppress("DEPRECATION")
                    baseContext.resources.configuration.locale
                }
            if (target.toLanguageTag() != current.toLanguageTag()) {
                wrapConfigContext(baseContext, target)
                recreate() //refresh ui
            }
        }
        applyActivityLabel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the last applied theme so onCreate can restore it.
        outState.putInt("theme", appTheme!!.value)
        super.onSaveInstanceState(outState)
    }

    /**
     * Returns true when the chosen theme differs from appTheme and is recorded, false when it is
     * unchanged.
     */
    fun setTheme(): Boolean {

        // The privacy policy screen always uses Light, whatever the setting.
        val theme =
            if (getAnalyticsScreenName() == "Политика конфиденциальности") Theme.Light
            else Settings2.get(baseContext).theme

        // Start and trip screens get a no-action-bar style, black for Theme.Black; this runs on
        // every call, even without a theme change.
        if (getAnalyticsScreenName() == "Стартовый экран" || getAnalyticsScreenName() == "Поездка") {
            if (theme == Theme.Black) {
                setTheme(R.style.AppTheme_NoActionBar_Black)
            } else {
                setTheme(R.style.AppTheme_NoActionBar)
            }
        }

        if (appTheme !== theme) {

            var isRecreate = false
            // A switch between Dark and Black keeps the night mode: appTheme Dark, theme Black
            // records Black and returns true without touching it.
            if (theme == Theme.Dark || theme == Theme.Black) {
                if (appTheme == Theme.Dark || appTheme == Theme.Black) {
                    isRecreate = true
                }
            }
            appTheme = theme
            if (isRecreate) {
                return true
            } else {

                // The AppCompat default and the system night mode are set to matching values.
                val uiManager = baseContext.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

                when {
                    Theme.Auto == theme -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                        uiManager.nightMode = UiModeManager.MODE_NIGHT_AUTO
                    }

                    Theme.Light == theme -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                        uiManager.nightMode = UiModeManager.MODE_NIGHT_NO
                    }

                    Theme.Dark == theme || Theme.Black == theme -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                        uiManager.nightMode = UiModeManager.MODE_NIGHT_YES
                    }

                }
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * Also changes the JVM default locale; API 24+ gets a configuration context, older
         * versions update resources in place.
         */
        fun wrapContext(context: Context, locale: Locale): Context {
            Locale.setDefault(locale)

            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wrapConfigContext(context, locale)
            } else {
                wrapLegacyContext(context, locale)
            }
        }

        private fun wrapConfigContext(context: Context, locale: Locale): Context {
            // Copies the configuration so the source context's resources stay unchanged.
            val config = Configuration(context.resources.configuration)
            config.setLocale(locale)
            return context.createConfigurationContext(config)
        }

        @Suppress("DEPRECATION")
        private fun wrapLegacyContext(context: Context, locale: Locale?): Context {
            // Mutates this context's own configuration and returns the same context.
            val resources = context.resources
            val configuration = resources.configuration
            configuration.locale = locale
            resources.updateConfiguration(configuration, resources.displayMetrics)
            return context
        }
    }

    /**
     * Holds the activity weakly; run calls onActivity only if one was given and it has not been
     * collected.
     */
    abstract class ActivityRunnable(activity: BaseActivity?) : Runnable {

        val activityRef =
            if (activity == null)  null
            else WeakReference(activity)

        override fun run() {
            if (activityRef != null) {
                val activity = activityRef.get()
                if (activity != null) {
                    onActivity(activity)
                }
            }
        }

        abstract fun onActivity(activity: BaseActivity)
    }
}
