/*
 * Handles the actions on the premium status screen. Most actions choose a subscription from the
 * product status and pass its product id to openSubscriptions. That method opens the Play
 * subscriptions page, narrowed to one product when an id is known, and logs the visit. When
 * billing is disabled, managing a subscription depends on its store: Tinkoff subscriptions are
 * cancelled through BillingManager, with a dialog on failure, and others go to a support dialog.
 * retryCount is kept for the ViewModel's lifetime, so only the first failure dialog offers a
 * retry.
 */
package app.ray.smartdriver.licensing.ui.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import app.core.AppContainer
import androidx.lifecycle.AndroidViewModel
import app.core.BillingManager
import app.core.SupportDialogs
import app.ray.billing.play.CancelSubscriptionError
import app.ray.billing.play.Result
import app.ray.billing.play.model.ProductStatus
import app.ray.billing.play.model.SubscriptionStatus
import app.ray.smartdriver.user.backend.models.Store
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.utils.IntentHelper
import kotlinx.coroutines.launch
import ray.radardetector.R

class PremiumViewModel (
    application: Application,
    private val billingManager: BillingManager,
) : AndroidViewModel(application) {

    /**
     * Nothing in this class resets it, so after one retry every later failure dialog offers
     * support instead.
     */
    private var retryCount: Int = 0

    private fun showCancelFailedDialog(activity: Activity, error: CancelSubscriptionError, repeat: () -> Unit) {
        AnalyticsHelper.trackCancelError(error)
        // The label is fixed when the dialog is built, and the click handler checks the same
        // counter again.
        val buttonText = if (retryCount == 0) R.string.dialog_retry else R.string.dialog_support

        val builder = AlertDialog.Builder(activity)
        builder.setMessage(R.string.dialog_purchase_cancel_failed)
            .setPositiveButton(buttonText){ _, _ ->
                // The first press retries the cancellation, later presses contact support
                if (retryCount == 0) {
                    retryCount++
                    repeat()
                } else {
                    SupportDialogs.reportCancelPurchaseFailure(activity, error)
                }
            }
            .setNegativeButton(R.string.dialog_close, null)
        builder.create().show()
    }


    fun processSubscriptionManagement(activity: AppCompatActivity, status: ProductStatus?) {
        // Picks the first active subscription not flagged alreadyOwned; it is null when none
        // matches or status is null.
        val subscription = status?.subscriptions?.firstOrNull{ it.isEntitlementActive && !it.alreadyOwned }

        if (AppContainer.billing.isEnabled()) {
            openSubscriptions(activity, subscription?.productId, "Верхний блок при активной подписке")
        } else {
            // With billing disabled, a matching subscription is required; the non-null assertion
            // throws otherwise.
            if (subscription!!.store == Store.Tinkoff) {
                viewModelScope.launch {
                    when (val result = billingManager.cancelSubscription(subscription.purchaseToken!!)) {
                        is Result.Success -> {
                        }
                        is Result.Failure -> {
                            // The retry callback starts the same cancellation again with the same
                            // purchase token.
                            showCancelFailedDialog(activity, result.error, { viewModelScope.launch { billingManager.cancelSubscription(subscription.purchaseToken!!) } })
                        }
                    }
                }
            } else {
                SupportDialogs.reportSubscriptionStatus(activity, subscription)
            }
            // This runs right after the coroutine is launched, so it is logged before the
            // cancellation result is known. It needs purchaseToken, productId and store to be
            // non-null.
            AnalyticsHelper.trackSubscriptionManage(subscription.purchaseToken!!, subscription.productId!!, "Премиум/Статус", "Верхний блок при активной подписке", subscription.store!!)
        }
    }


    fun processNonRenewingSubscription(activity: AppCompatActivity, subscriptionThatWillNotRenew: List<SubscriptionStatus>) {
        // With two or more non-renewing subscriptions, no single product can be chosen, so the
        // general subscriptions page opens.
        val productId = if(subscriptionThatWillNotRenew.size == 1) subscriptionThatWillNotRenew[0].productId else null
        openSubscriptions(activity, productId, "Средний блок про продление")
    }


    fun processActiveSubscription(activity: AppCompatActivity, status: ProductStatus?) {
        val renewingSubscription = status?.subscriptions?.firstOrNull{ it.isEntitlementActive && it.willRenew && !it.alreadyOwned }
        openSubscriptions(activity, renewingSubscription?.productId, "Нижний блок при активной подписке")
    }


    fun processCancelledSubscription(activity: AppCompatActivity, status: ProductStatus?) {
        val cancelledSubscription = status?.subscriptions?.firstOrNull{ it.isEntitlementActive && !it.willRenew && !it.alreadyOwned }
        openSubscriptions(activity, cancelledSubscription?.productId, "Верхний блок при отменённой подписке")
    }


    companion object {

        private fun openSubscriptions(activity: AppCompatActivity, productId: String?, source: String) {
            // For product id "x" the result is the base URL with the package name followed by
            // "&sku=x"; without an id only the package is passed.
            var url = "https://play.google.com/store/account/subscriptions?package=" + activity.packageName
            if (productId != null) {
                url += "&sku=" + productId
            }
            IntentHelper.startIfResolvable(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            // The visit is logged with the final URL as built.
            AnalyticsHelper.trackSubscriptionsOpened(url, "Премиум/Статус", source)
        }
    }
}
