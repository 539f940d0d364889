/*
 * Takes a purchase-sync error and shows a confirm-error dialog tagged with the event and a fixed
 * owned-products-sync reason, with the flag false, the unexpected-issue title and the
 * owned-products sync-error message.
 */
package app.ray.smartdriver.account.ui

import app.core.ErrorDialogData
import app.ray.billing.play.SyncPurchasesError
import ray.radardetector.R

class ConfirmEmailSyncErrorAction(
    private val viewModel: ConfirmEmailViewModel,
    private val event: String,
) : (SyncPurchasesError) -> Unit {
    override fun invoke(syncError: SyncPurchasesError) {
        viewModel.confirmErrors.show(
            ErrorDialogData(
                event,
                "owned products sync error",
                false,
                viewModel.stringOf(R.string.dialog_title_unexpected_issue),
                viewModel.stringOf(R.string.dialog_login_confirm_owned_products_sync_error)
            )
        )
    }
}
