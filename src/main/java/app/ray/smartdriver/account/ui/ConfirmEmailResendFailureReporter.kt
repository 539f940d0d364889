/*
 * Shows a dialog on the send-code error channel with the code as text or "null" when it is absent;
 * the flag is true only while resendFailureCount is zero, and the message is send-code-failed.
 */
package app.ray.smartdriver.account.ui

import app.core.ErrorDialogData
import ray.radardetector.R

class ConfirmEmailResendFailureReporter(
    private val viewModel: ConfirmEmailViewModel,
    private val event: String,
) : (Int?) -> Unit {
    override fun invoke(code: Int?) {
        viewModel.sendCodeErrors.show(
            ErrorDialogData(
                event,
                code?.toString() ?: "null",
                viewModel.resendFailureCount == 0,
                viewModel.stringOf(R.string.dialog_title_unexpected_issue),
                viewModel.stringOf(R.string.dialog_login_send_code_failed)
            )
        )
    }
}
