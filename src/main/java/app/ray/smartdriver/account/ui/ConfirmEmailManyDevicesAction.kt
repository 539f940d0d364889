/*
 * Shows a dialog on the confirm error channel tagged with the event and a fixed many-devices
 * reason, with the flag false, the unexpected-issue title and the many-devices message.
 */
package app.ray.smartdriver.account.ui

import app.core.ErrorDialogData
import ray.radardetector.R

class ConfirmEmailManyDevicesAction(
    private val viewModel: ConfirmEmailViewModel,
    private val event: String,
) : () -> Unit {
    override fun invoke() {
        viewModel.confirmErrors.show(
            ErrorDialogData(
                event,
                "many devices",
                false,
                viewModel.stringOf(R.string.dialog_title_unexpected_issue),
                viewModel.stringOf(R.string.dialog_login_confirm_many_devices)
            )
        )
    }
}
