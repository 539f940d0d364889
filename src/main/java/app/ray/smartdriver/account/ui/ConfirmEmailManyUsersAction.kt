/*
 * Shows a dialog on the confirm error channel tagged with the event and a fixed many-users reason,
 * with the flag false, the unexpected-issue title and the many-users-with-email message.
 */
package app.ray.smartdriver.account.ui

import app.core.ErrorDialogData
import ray.radardetector.R

class ConfirmEmailManyUsersAction(
    private val viewModel: ConfirmEmailViewModel,
    private val event: String,
) : () -> Unit {
    override fun invoke() {
        viewModel.confirmErrors.show(
            ErrorDialogData(
                event,
                "many users with this email",
                false,
                viewModel.stringOf(R.string.dialog_title_unexpected_issue),
                viewModel.stringOf(R.string.dialog_login_confirm_many_users_with_email)
            )
        )
    }
}
