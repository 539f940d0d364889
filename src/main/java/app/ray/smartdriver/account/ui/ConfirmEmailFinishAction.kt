/*
 * Cancels the view model's countdown timer first, then calls finish on its navigator.
 */
package app.ray.smartdriver.account.ui

class ConfirmEmailFinishAction(private val viewModel: ConfirmEmailViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.countdownTimer.cancel()
        viewModel.navigator.finish()
    }
}
