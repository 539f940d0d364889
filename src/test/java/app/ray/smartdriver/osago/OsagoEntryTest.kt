/*
 * Opens OsagoActivity with the same "from" extra the push entry sets and checks that, once the
 * main looper has drained, the navigation host sits on the wizard's start destination. The visible
 * texts are printed to the test output only for inspection; the assertion rests solely on the
 * navigation controller's current destination.
 */
package app.ray.smartdriver.osago

import android.content.Intent
import android.os.Looper
import androidx.navigation.Navigation
import app.ray.smartdriver.StartApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ray.radardetector.R

/** OsagoActivity as the main screen opens it from the OSAGO push: the wizard's start screen. */
@RunWith(RobolectricTestRunner::class)
class OsagoEntryTest {
    @Test
    fun thePushEntryOpensTheWizardStart() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, OsagoActivity::class.java).putExtra("from", "Пуш")
        val activity = Robolectric.buildActivity(OsagoActivity::class.java, intent).setup().get()
        // Idling lets the graph's start fragment be attached before the controller is queried.
        shadowOf(Looper.getMainLooper()).idle()

        val texts = StartApp.visibleTexts(activity.window.decorView)
        println(texts.joinToString("\n"))
        assertEquals(R.id.osagoStartFragment, Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination!!.id)
    }
}
