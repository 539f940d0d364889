/*
 * Shows a send-code error dialog tagged with the event and a fixed suspicious-activity reason,
 * with the flag false, the unexpected-issue title and the send-code-failed message.
 */
package app.ray.smartdriver.account.ui

import app.core.ErrorDialogData
import ray.radardetector.R

class ConfirmEmailSuspiciousAction(
    private val viewModel: ConfirmEmailViewModel,
    private val event: String,
) : () -> Unit {
    override fun invoke() {
        viewModel.sendCodeErrors.show(
            ErrorDialogData(
                event,
                "suspicious account activity",
                false,
                viewModel.stringOf(R.string.dialog_title_unexpected_issue),
                viewModel.stringOf(R.string.dialog_login_send_code_failed)
            )
        )
    }
}
