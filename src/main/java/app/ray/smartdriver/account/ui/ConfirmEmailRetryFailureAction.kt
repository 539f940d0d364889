/*
 * Delegates to reportFailure with the event, the confirm error channel, the current
 * confirmFailureCount and the confirm-failed message resource.
 */
package app.ray.smartdriver.account.ui

import ray.radardetector.R

class ConfirmEmailRetryFailureAction(
    private val viewModel: ConfirmEmailViewModel,
    private val event: String,
) : () -> Unit {
    override fun invoke() {
        viewModel.reportFailure(
            event,
            viewModel.confirmErrors,
            viewModel.confirmFailureCount,
            R.string.dialog_login_confirm_failed
        )
    }
}
