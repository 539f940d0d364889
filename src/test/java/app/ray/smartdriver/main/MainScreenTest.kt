package app.ray.smartdriver.main

import android.os.Looper
import androidx.work.testing.WorkManagerTestInitHelper
import app.core.Settings2
import app.ray.smartdriver.StartApp
import app.ray.smartdriver.onboarding.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ray.radardetector.R

/** The main screen (issue 7), reached from the launcher once onboarding is done. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // On a device the androidx.startup provider does this before any screen.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        Settings2.get(app).prefs.edit().putBoolean("onboardingDone", true).apply()
    }

    private fun openMain(): MainActivity {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val next = shadowOf(welcome).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    @Test
    fun mainOpensAfterOnboarding() {
        val main = openMain()
        val texts = StartApp.visibleTexts(main.window.decorView)
        assertTrue(texts.toString(), texts.contains("[Button] " + main.getString(R.string.main_start)) &&
            texts.contains("[TextView] " + main.getString(R.string.start_baseLoaded)))
    }
}
