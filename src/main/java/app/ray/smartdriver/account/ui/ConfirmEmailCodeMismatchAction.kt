/*
 * Passes the localized code-mismatch text to the view model's showConfirmError when invoked.
 */
package app.ray.smartdriver.account.ui

import ray.radardetector.R

class ConfirmEmailCodeMismatchAction(private val viewModel: ConfirmEmailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.showConfirmError(viewModel.stringOf(R.string.confirm_code_not_match))
    }
}
