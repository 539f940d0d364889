package app.core

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import ray.radardetector.R

/** The hint behind a document field's help icon: where the number is printed (1 vehicle certificate, 2 driving licence). */
object AppRater {
    @JvmStatic
    fun show(activity: Activity, document: Int) {
        AlertDialog.Builder(activity)
            .setMessage(if (document == 2) R.string.fines_hint_licence else R.string.fines_hint_certificate)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
