/*
 * Zeroes the view model's sendRetryCount before restarting its countdown with startCountdown.
 */
package app.ray.smartdriver.account.ui

class ConfirmEmailLoginResetAction(private val viewModel: ConfirmEmailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.sendRetryCount = 0
        viewModel.startCountdown()
    }
}
