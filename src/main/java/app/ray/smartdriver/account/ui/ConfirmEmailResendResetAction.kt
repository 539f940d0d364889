/*
 * Zeroes resendRetryCount and sets resendRetryLabel to an empty string, then restarts the
 * countdown with startCountdown.
 */
package app.ray.smartdriver.account.ui

class ConfirmEmailResendResetAction(private val viewModel: ConfirmEmailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.resendRetryCount = 0
        viewModel.resendRetryLabel = ""
        viewModel.startCountdown()
    }
}
