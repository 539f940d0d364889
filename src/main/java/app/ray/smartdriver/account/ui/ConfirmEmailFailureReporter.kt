/*
 * Shows a confirm-error dialog for the given event, passing the numeric code as text or "null"
 * when it is absent; the flag argument is true only while confirmFailureCount is zero.
 */
package app.ray.smartdriver.account.ui

import app.core.ErrorDialogData
import ray.radardetector.R

class ConfirmEmailFailureReporter(
    private val viewModel: ConfirmEmailViewModel,
    private val event: String,
) : (Int?) -> Unit {
    override fun invoke(code: Int?) {
        viewModel.confirmErrors.show(
            ErrorDialogData(
                event,
                code?.toString() ?: "null",
                viewModel.confirmFailureCount == 0,
                viewModel.stringOf(R.string.dialog_title_unexpected_issue),
                viewModel.stringOf(R.string.dialog_login_confirm_failed)
            )
        )
    }
}
