package app.core

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ray.radardetector.R

/** Tells that video recording was switched off on this device; [onClose] runs when it closes. */
class VideoRecordDisabledDialog(private val onClose: () -> Unit = {}) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.start_dialog_videoRecordDisabled)
            .setPositiveButton(R.string.start_dialog_videoRecordDisabledOk, null)
            .create()

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        onClose()
    }
}
