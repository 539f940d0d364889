/*
 * Builds an AlertDialog whose positive button opens this app's own store page through
 * IntentHelper.openMarketDetails. The negative button has a null listener, so it only closes the
 * dialog.
 */
package app.core

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ray.smartdriver.utils.IntentHelper
import ray.radardetector.R

/** After a high rating: offers to rate the app in the store. */
class ShareRateToStoreDialog(private val from: String? = null) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireActivity throws if the fragment is not attached; the click lambda keeps this
        // activity to open the store page.
        val activity = requireActivity()
        return AlertDialog.Builder(activity)
            .setTitle(R.string.rate_storeTitle)
            .setMessage(R.string.rate_storeMessage)
            .setPositiveButton(R.string.rate_storeButton) { _, _ ->
                IntentHelper.openMarketDetails(activity, activity.packageName)
            }
            .setNegativeButton(R.string.start_dialog_rateAfterButton, null)
            .create()
    }
}
