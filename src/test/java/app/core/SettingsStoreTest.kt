/*
 * Checks that Settings2 and RadarUtils read one preferences store. First both readers return their
 * defaults: the Auto theme and a 20000 ms GPS-lost timeout. Then the "theme" and "gpsExperiment4"
 * keys are written by raw name, and both readers see the new values: Dark and 60000 ms.
 */
package app.core

import app.ray.smartdriver.settings.Theme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {
    @Test
    fun aSettingWrittenOnceIsReadEverywhere() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(Theme.Auto, Settings2.get(context).theme)
        assertEquals(20000L, RadarUtils.getGpsLostTimeout(context))

        Settings2.get(context).edit().putInt("theme", Theme.Dark.value).putBoolean("gpsExperiment4", true).apply()

        assertEquals(Theme.Dark, Settings2.get(context).theme)
        // the warnings' own class reads the same store
        assertEquals(60000L, RadarUtils.getGpsLostTimeout(context))
    }
}
