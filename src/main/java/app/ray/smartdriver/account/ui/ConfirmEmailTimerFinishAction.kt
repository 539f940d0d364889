/*
 * Forwards to the view model's onResendTimerFinished, the same call that
 * ResendCountdownTimer.onFinish makes.
 */
package app.ray.smartdriver.account.ui

class ConfirmEmailTimerFinishAction(private val viewModel: ConfirmEmailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onResendTimerFinished()
    }
}
