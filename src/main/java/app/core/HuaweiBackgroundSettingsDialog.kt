/*
 * Builds a prompt that asks the user to exempt the app from battery optimization. Building it also
 * records in Settings2 that it was shown.
 */
package app.core

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ray.radardetector.R

/** Asks once to let the app run in the background on Huawei; opens the battery settings. */
class HuaweiBackgroundSettingsDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The flag is written when the dialog is built, before any answer, so a dismissed or
        // ignored prompt also counts as shown.
        Settings2.get(requireContext()).edit().putBoolean("huaweiDialogShown", true).apply()
        // The positive button opens the system battery-optimization list; the negative button has
        // no listener and only closes the dialog.
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.start_dialog_huaweiBackgroundMessage)
            .setPositiveButton(R.string.start_dialog_huaweiBackgroundPositive) { _, _ ->
                startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
            }
            .setNegativeButton(R.string.start_dialog_huaweiBackgroundNegative, null)
            .create()
    }
}
