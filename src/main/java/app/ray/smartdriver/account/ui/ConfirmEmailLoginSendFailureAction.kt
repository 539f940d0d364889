/*
 * Delegates to the view model's reportFailure with the event, the send-code error channel, the
 * current loginFailureCount and the send-code-failed message resource.
 */
package app.ray.smartdriver.account.ui

import ray.radardetector.R

class ConfirmEmailLoginSendFailureAction(
    private val viewModel: ConfirmEmailViewModel,
    private val event: String,
) : () -> Unit {
    override fun invoke() {
        viewModel.reportFailure(
            event,
            viewModel.sendCodeErrors,
            viewModel.loginFailureCount,
            R.string.dialog_login_send_code_failed
        )
    }
}
