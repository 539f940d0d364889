package app.core

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import ray.radardetector.R

/** Explains an OSAGO form field; hint is the index into R.array.OsagoHints. */
object OsagoHintDialog {
    fun show(activity: FragmentActivity, hint: Int) {
        if (activity.isFinishing) return
        val hints = activity.resources.getStringArray(R.array.OsagoHints)
        AlertDialog.Builder(activity)
            .setMessage(hints.getOrElse(hint) { "" })
            .setPositiveButton(R.string.CommonOk, null)
            .show()
    }
}
