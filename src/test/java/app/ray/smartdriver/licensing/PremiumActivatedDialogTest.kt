/*
 * Shows the premium-activated dialog on a bare FragmentActivity under Robolectric, with the
 * purchase type passed as a fragment argument. It then checks that the year-subscription message
 * is shown and that tapping close runs the callback handed to the constructor.
 */
package app.ray.smartdriver.licensing

import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.ray.smartdriver.licensing.ui.PremiumActivatedDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ray.radardetector.R

// Until the launcher lands, the dialog is shown on a plain activity.
@RunWith(RobolectricTestRunner::class)
class PremiumActivatedDialogTest {

    @Test
    fun yearPurchaseShowsItsMessageAndCloseCallsBack() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var closed = false
        // The callback only sets a local flag, so the final assertion proves the close tap reached
        // the constructor lambda.
        val dialog = PremiumActivatedDialog { closed = true }
        dialog.arguments = bundleOf("purchaseType" to PremiumPurchaseType.Year.name)
        // showNow commits the fragment transaction at once, so requireView works on the next line
        // without idling the looper.
        dialog.showNow(activity.supportFragmentManager, "activated")

        val view = dialog.requireView()
        assertEquals(
            activity.getString(R.string.start_dialog_premiumActivatedYearSubscriptionMessage),
            view.findViewById<TextView>(R.id.message)!!.text.toString()
        )
        view.findViewById<TextView>(R.id.close)!!.performClick()
        assertTrue(closed)
    }
}
