/*
 * Shows a send-code error dialog for an invalid email, tagged with the event and a fixed reason
 * text, with the flag false and the invalid-email title and message strings.
 */
package app.ray.smartdriver.account.ui

import app.core.ErrorDialogData
import ray.radardetector.R

class ConfirmEmailLoginEmailNotValidAction(
    private val viewModel: ConfirmEmailViewModel,
    private val event: String,
) : () -> Unit {
    override fun invoke() {
        viewModel.sendCodeErrors.show(
            ErrorDialogData(
                event,
                "email not valid",
                false,
                viewModel.stringOf(R.string.dialog_login_email_not_valid),
                viewModel.stringOf(R.string.dialog_login_email_not_valid_message)
            )
        )
    }
}
