package app.core

import android.app.Activity
import android.content.DialogInterface
import android.app.AlertDialog
import ray.radardetector.R

/**
 * An error to show in a dialog: [event] names the operation, [message] is the reason passed on to
 * support, [firstFailure] is true on the first failure of the operation (the dialog then offers OK
 * only; later ones offer support), [title] and [text] are shown.
 */
data class ErrorDialogData(
    val event: String,
    val message: String,
    val firstFailure: Boolean,
    val title: String,
    val text: String,
)

/** Shows [error]; its button (OK, or support after the first failure) runs [listener]. */
fun showError(activity: Activity, error: ErrorDialogData, listener: (DialogInterface, Int) -> Unit) {
    showErrorWithButton(activity, error, null, listener)
}

/**
 * Like [showError]; with [buttonText] the button carries that text instead.
 */
fun showErrorWithButton(
    activity: Activity,
    error: ErrorDialogData,
    buttonText: Int?,
    listener: (DialogInterface, Int) -> Unit,
) {
    if (activity.isFinishing) return
    Logger2.warn("ErrorDialog", "${error.event}: ${error.message}")
    val button = buttonText ?: if (error.firstFailure) android.R.string.ok else R.string.error_dialog_support
    AlertDialog.Builder(activity)
        .setTitle(error.title)
        .setMessage(error.text)
        .setPositiveButton(button, listener)
        .show()
}
