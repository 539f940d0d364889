/*
 * Delegates to reportFailure with the event, the resend error channel, the current
 * resendFailureCount and the send-code-failed message resource.
 */
package app.ray.smartdriver.account.ui

import ray.radardetector.R

class ConfirmEmailResendFailureAction(
    private val viewModel: ConfirmEmailViewModel,
    private val event: String,
) : () -> Unit {
    override fun invoke() {
        viewModel.reportFailure(
            event,
            viewModel.resendErrors,
            viewModel.resendFailureCount,
            R.string.dialog_login_send_code_failed
        )
    }
}
