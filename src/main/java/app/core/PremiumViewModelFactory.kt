/*
 * Hands the application and billing manager to a new PremiumViewModel on every create call,
 * whatever class is asked for, so it must be used only to obtain PremiumViewModel.
 */
package app.core

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ray.smartdriver.licensing.ui.viewmodel.PremiumViewModel

/** Builds PremiumActivity's PremiumViewModel. */
class PremiumViewModelFactory(
    private val application: Application,
    private val billingManager: BillingManager,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PremiumViewModel(application, billingManager) as T
}
