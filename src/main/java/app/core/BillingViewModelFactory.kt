/*
 * Passes the same four dependencies to every BillingViewModel this factory creates.
 */
package app.core

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ray.smartdriver.licensing.ui.viewmodel.BillingViewModel

/** Builds the premium screens' BillingViewModel from the app's account and billing managers. */
class BillingViewModelFactory(
    private val account: AccountManager,
    private val application: Application,
    private val billingManager: BillingManager,
    private val logger: Logger2,
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so the unchecked cast holds only when the factory is asked for
     * BillingViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        BillingViewModel(account, application, billingManager, logger) as T
}
