/*
 * Drives the premium purchase screen. It decides whether the trial offer is shown, keeps a loading
 * overlay visible for a minimum time, and runs a purchase through either the store billing manager
 * or, when that is disabled, an email prompt followed by a backend order and Tinkoff payment.
 * pendingCount counts running launches, and busyState is read from it. processing switches the
 * loader's default title to the registering text while a store buy or Tinkoff order is in flight.
 * Registration and launch failures end in companion dialogs that either retry a sync or open a
 * support report.
 */
package app.ray.smartdriver.licensing.ui.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope

import com.bumptech.glide.Glide

import androidx.lifecycle.AndroidViewModel
import app.core.BillingManager
import app.core.AccountIdProvider
import app.core.AccountManager
import app.core.LoadingBinding
import app.core.Logger2
import app.core.PurchaseResultChannel
import app.core.SupportDialogs
import app.core.Settings2

import app.ray.billing.play.BuyError
import app.ray.billing.play.NewOrderError
import app.ray.billing.play.RegisterPurchaseError
import app.ray.billing.play.Result
import app.ray.billing.play.SyncPurchasesError
import app.ray.billing.play.model.PurchaseDescription
import app.ray.billing.play.model.SubscriptionStatus
import app.ray.billing.play.sources.network.backend.models.NewOrderRequest
import app.ray.smartdriver.user.backend.models.Store
import app.ray.smartdriver.acquiring.Tinkoff
import app.ray.smartdriver.account.ui.AskEmailDialog
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.licensing.BillingManagerImpl
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.user.backend.User

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.joda.time.DateTime
import org.joda.time.Duration

import ray.radardetector.R

class BillingViewModel(
    private val account: AccountManager,
    private val application: Application,
    private val billingManager: BillingManager,
    private val logger: Logger2,
) : AndroidViewModel(application) {

    /**
     * True only while a store buy or a Tinkoff order coroutine is running; it is the default for
     * updateLoading's registering flag, so a loader shown then reads "registering" instead of
     * "loading".
     */
    private var processing: Boolean = false
    /**
     * Time the overlay was first shown; null means no overlay is being timed, and it is cleared
     * only when the overlay is actually hidden.
     */
    private var loadingStartTime: org.joda.time.DateTime? = null
    /**
     * Counts coroutines launched by syncOwnedProducts and buy; each adds one on start and
     * subtracts one after its work returns.
     */
    private val pendingCount = MutableStateFlow(0)
    /**
     * True while at least one counted operation is pending, e.g. a buy started during a sync gives
     * a count of 2, and busy stays true until both finish.
     */
    val busyState = pendingCount.map { it != 0 }

    /**
     * purchaseFlow writes the already-owned purchase here instead of launching a purchase, so
     * observers can react (for example with showAlreadyHavePurchaseDialog).
     */
    val purchaseResult = PurchaseResultChannel()
    /**
     * Lets UserNotFound trigger a user re-init only once; nothing in this class resets it, so
     * later UserNotFound errors go straight to the error dialog.
     */
    private var registerRetryCount = 0
    /**
     * Zero means the registration error dialog still offers Retry; after one retry it offers
     * Support for the rest of this view model's life.
     */
    private var failedAttempts = 0

    fun updateBuyTrialVisibility(
        buyTrial: ConstraintLayout,
        orText: TextView,
        moreTrialEnd: TextView,
        moreAutoRenew: TextView,
    ) {
        // Hides the trial button, the "or" text and the trial-end note together when the developer
        // setting is on or store billing is off, so the trial is only offered through store
        // billing.
        val context = application.applicationContext

        val isDebug = Settings2.get(context).isDeveloper()
        val visible = if (isDebug || !billingManager.isEnabled()) View.GONE else View.VISIBLE
        buyTrial.visibility = visible
        orText.visibility = visible
        moreTrialEnd.visibility = visible

        if (visible == View.GONE) {
            // Триал скрыт — задаём отступ 48dp над текстом об автопродлении.
            val lp = moreAutoRenew.layoutParams as ConstraintLayout.LayoutParams
            // Converts 48dp to pixels with the screen density, e.g. density 2.0 gives 96px. It is
            // applied only in the hidden case.
            lp.topMargin = (48 * context.resources.displayMetrics.density).toInt()
        }
    }

    /**
     * Показывает или прячет overlay-лоадер вместо [content].
     * После показа лоадер держится на экране не меньше минимального времени.
     *
     * @param content view под overlay'ем, прячется когда loading=true.
     * @param registering текст «Регистрируем покупки» вместо «Загружаем покупки»,
     *   по умолчанию [processing].
     */
    suspend fun updateLoading(
        view: LoadingBinding,
        content: android.view.View,
        loading: Boolean,
        registering: Boolean = processing,
    ): Unit = with(view) {
        logger.debug("BillingViewModel", "loading = $loading")
        val context = application.applicationContext
        // Showing: hide content, show the overlay, and show the animated GIF only in the light
        // theme; in the dark theme the image view is hidden.
        if (loading) {
            loadingOfferLayout.isVisible = true
            content.visibility = View.GONE
            if (!CommonUtils.isDarkTheme(context)) {
                yandexAuth.visibility = View.VISIBLE
                Glide.with(context).asGif()
                    .load(R.drawable.kasko_loading_white)
                    .into(yandexAuth)
            } else {
                yandexAuth.visibility = View.GONE
            }
            tvLoadingTitle.text = context.getString(when {
                registering -> R.string.premium_registerPurchases
                else -> R.string.premium_loadPurchases
            })
            // Время старта запоминаем только при первом показе.
            if (loadingStartTime == null) loadingStartTime = DateTime.now()
            return
        }
        val started = loadingStartTime
        // A hide without a recorded start, e.g. the first call with loading=false, just restores
        // the content with no wait.
        if (started == null) {
            loadingOfferLayout.isVisible = false
            content.visibility = View.VISIBLE
            logger.debug("BillingViewModel", "hide loading, startShow = null")
            return
        }
        val onScreen = Duration(started, DateTime.now())
        val desiredMin = Duration.standardSeconds(3L)
        // Remaining part of the 3 s minimum. If the overlay has been up for 1.2 s, this is 1800 ms
        // and the hide is delayed by that much. After 2.95 s only 50 ms remain, which is under the
        // 100 ms cutoff, so it hides at once.
        val timeToShow = desiredMin.millis - onScreen.millis
        if (timeToShow <= 100) {
            loadingOfferLayout.isVisible = false
            content.visibility = View.VISIBLE
            logger.debug("BillingViewModel", "hide loading, timeToShow = $timeToShow ")
            loadingStartTime = null
            return
        }
        logger.debug("BillingViewModel", "promise hide loading after $timeToShow ms")
        // Suspends the caller, so a coroutine awaiting updateLoading returns only after the
        // overlay is gone.
        delay(timeToShow)
        loadingOfferLayout.isVisible = false
        content.visibility = View.VISIBLE
        logger.debug("BillingViewModel", "hide loading")
        loadingStartTime = null
    }

    /**
     * Re-syncs owned products in the background while counting as busy. The Retry button and the
     * Tinkoff result handler also reuse it.
     */
    fun syncOwnedProducts() {
        viewModelScope.launch {
            pendingCount.value += 1
            billingManager.syncOwnedProducts()
            pendingCount.value -= 1
        }
    }

    private fun processPurchaseRegistrationFailed(
        context: Activity,
        productId: String,
        error: RegisterPurchaseError,
    ) {
        val appContext = application.applicationContext
        // Для UserNotFound один раз переинициализируем пользователя.
        if (error == RegisterPurchaseError.UserNotFound && registerRetryCount == 0) {
            registerRetryCount += 1
            viewModelScope.launch {
                User.init(
                    appContext,
                    AccountIdProvider.getUserId(appContext),
                    User.getDeviceId(appContext),
                )
            }
            return
        }
        // ProductNotFound gets its own dialog with the product id; every other registration error
        // gets the generic retry/support dialog.
        if (error == RegisterPurchaseError.ProductNotFound) {
            showPurchaseNotFoundDialog(context, productId)
        } else {
            showRegistrationErrorDialog(context, error)
        }
    }

    private fun showRegistrationErrorDialog(context: Activity, error: RegisterPurchaseError) {
        AnalyticsHelper.purchaseRegistrationFailed(error)
        // The button choice is made when the dialog is built, so the first dialog shows Retry and
        // every later one shows Support.
        val positiveButtonText = if (failedAttempts == 0) R.string.dialog_retry else R.string.dialog_support
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.dialog_purchase_registration_failed)
            .setPositiveButton(positiveButtonText) { _, _ ->
                if (failedAttempts == 0) {
                    failedAttempts += 1
                    syncOwnedProducts()
                } else {
                    SupportDialogs.reportPurchaseNotRegistered(context, error)
                }
            }
            .setNegativeButton(R.string.dialog_close, null)
        builder.create().show()
    }

    /**
     * Starts a purchase of purchaseType. purchaseFlow may short-circuit with an already-owned
     * result, so onSuccess runs only after a successful store buy followed by a sync.
     */
    fun buy(
        activity: FragmentActivity,
        purchaseType: PremiumPurchaseType,
        onSuccess: (PurchaseDescription, BillingManager) -> Unit,
    ) {
        viewModelScope.launch {
            pendingCount.value += 1
            purchaseFlow(purchaseType, purchaseResult) { purchase, oldToken ->
                when {
                    // Store billing is used when enabled; otherwise payment goes through Tinkoff
                    // after collecting an email.
                    billingManager.isEnabled() -> {
                        processing = true
                        // purchaseFlow определяет нужно ли покупать или аккаунт уже владеет продуктом
                        when (val buyResult = billingManager.buy(activity, purchase, oldToken)) {
                            is Result.Success -> {
                                // Syncs before onSuccess so the callback sees owned products that
                                // include the new purchase.
                                billingManager.syncOwnedProducts()
                                onSuccess(purchase, billingManager)
                            }
                            is Result.Failure -> {
                                when (val error = buyResult.error) {
                                    // Errors that mean the purchase flow could not start or the
                                    // product state conflicts all show the launch-failed dialog
                                    // with a support report option.
                                    BuyError.ItemAlreadyOwned,
                                    BuyError.ProductDetailsNotFound,
                                    BuyError.AlreadyOnServer,
                                    BuyError.AlreadyOnLocalPlay,
                                    BuyError.ReplaceableSubscriptionNotOnLocalPlay,
                                    BuyError.ReplaceableSubscriptionAlreadyOwnedByAnotherAccount,
                                    BuyError.AlreadyOnLocalPlayAndOnServer,
                                    BuyError.ProductNotOwned,
                                    BuyError.ReplaceableSubscriptionNotOnServer,
                                    BuyError.OfferNotFound,
                                    BuyError.BillingUnavailable,
                                    BuyError.ItemUnavailable,
                                    BuyError.DeveloperError,
                                    BuyError.NetworkError,
                                    BuyError.ReplaceablePurchaseNotSubscription,
                                    -> {
                                        showLaunchFlowFailedDialog(activity, error)
                                    }
                                    is BuyError.SyncPurchasesError -> {
                                        when (val syncError = error.error) {
                                            is SyncPurchasesError.RegistrationErrors -> {
                                                // Only a registration error reported for the product
                                                // just bought is handled; if the map has no entry
                                                // for it, nothing is shown.
                                                syncError.productIdToErrorMap[purchase.productId]?.let {
                                                    processPurchaseRegistrationFailed(activity, purchase.productId, it)
                                                }
                                            }
                                            // Connection and service errors during the post-buy
                                            // sync are only logged, with no dialog.
                                            SyncPurchasesError.BillingClosed,
                                            SyncPurchasesError.BillingDisconnected,
                                            SyncPurchasesError.BillingUnavailableError,
                                            SyncPurchasesError.InternalPlayError,
                                            SyncPurchasesError.NetworkError,
                                            SyncPurchasesError.ProductDetailsFeatureNotSupported,
                                            SyncPurchasesError.ServiceDisconnectedError,
                                            SyncPurchasesError.ServiceUnavailableError,
                                            -> {
                                                logger.info("BillingViewModel", "sync purchases error: $syncError")
                                            }
                                        }
                                    }
                                    BuyError.BillingClosed,
                                    BuyError.BillingDisconnected,
                                    -> {
                                        logger.error("BillingViewModel", "buy error: ${buyResult.error}")
                                    }
                                    // A user cancel is logged at info level and produces no
                                    // dialog.
                                    BuyError.UserCanceled -> {
                                        logger.info("BillingViewModel", "user canceled purchase flow")
                                    }
                                    BuyError.BillingError -> {
                                        logger.error("BillingViewModel", "buy error: ${buyResult.error}")
                                    }
                                }
                            }
                        }
                        // Reset after every store buy outcome, so the loader title returns to
                        // "loading".
                        processing = false
                    }
                    else -> {
                        val appContext = application.applicationContext
                        // Prefills the dialog with the current login state; the !! throws if that
                        // value is null. The entered email replaces the stored login state before
                        // the order is made.
                        AskEmailDialog.show(activity, account.loginState.value!!, true) { enteredEmail ->
                            account.loginState.value = enteredEmail
                            val userId = AccountIdProvider.getUserId(appContext)
                            val sale = BillingManagerImpl.getCurrentSale(appContext)
                            val price = Tinkoff.tinkoffPriceOf(purchaseType, sale)
                            // A non-positive Tinkoff price stops the purchase before any order is
                            // created, and only a log line records it.
                            if (price <= 0) {
                                logger.error("BillingViewModel", "price $price lower or equal to zero")
                                return@show
                            }

                            // This coroutine is launched separately from buy's counted one and
                            // does not touch pendingCount, so busyState does not cover order
                            // creation.
                            viewModelScope.launch {
                                processing = true
                                val deviceId = User.getDeviceId(appContext)
                                // The purchase key is built with the sale read again at this
                                // point, while price was computed before the coroutine started.
                                val purchaseKey = Tinkoff.purchaseKey(
                                    purchaseType,
                                    BillingManagerImpl.getCurrentSale(appContext)
                                )

                                val newOrderRequest = NewOrderRequest(
                                    purchaseKey,
                                    userId,
                                    deviceId,
                                    Store.Tinkoff,
                                    price * 100L * 1000L,
                                    "RUB"
                                )
                                // A failed order shows the order-failed dialog. On success the
                                // returned data is the order id, which is passed with the user id,
                                // email and the same price to the Tinkoff payment screen.
                                when (val result = billingManager.newOrder(newOrderRequest)) {
                                    is Result.Failure -> {
                                        showNewOrderFailedDialog(activity, result.error)
                                    }
                                    is Result.Success -> {
                                        val orderId = result.data
                                        Tinkoff.buy(activity, orderId, userId, enteredEmail, purchaseType, price)
                                    }
                                }
                                processing = false
                            }
                        }
                    }
                }
            }
            pendingCount.value -= 1
        }
    }

    /**
     * Only request codes 2015 and 2016 are forwarded to the Tinkoff result handler, which triggers
     * a purchase sync through its callback. Other codes are ignored here.
     */
    fun onActivityResult(activity: BaseActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Результат оплаты через Tinkoff, после него синхронизируем покупки.
        when (requestCode) {
            2015,
            2016 -> {
                Tinkoff.onTinkoffResult(activity, requestCode, resultCode, data) {
                    syncOwnedProducts()
                }
            }
        }
    }

    /**
     * Если продукт уже куплен, отдаёт его описание в [result],
     * иначе запускает [launchBillingFlow] с токеном заменяемой подписки.
     */
    private suspend fun purchaseFlow(
        type: PremiumPurchaseType,
        result: PurchaseResultChannel,
        launchBillingFlow: suspend (PurchaseDescription, oldPurchaseToken: String?) -> Unit,
    ) {
        // Ids of the requested product, base plan and offer, used to tell whether this exact
        // option is already active.
        val purchaseDescription = billingManager.getPurchaseDescription(type)
        val purchaseProductId = purchaseDescription.productId
        val basePlanId = purchaseDescription.googleSubscriptionBasePlanId
        val offerId = purchaseDescription.googleSubscriptionOfferId

        // For the subscription types, the first active local subscription not marked alreadyOwned
        // is offered for replacement. Lifetime never replaces a subscription.
        val subscriptionToReplace: SubscriptionStatus? = when (type) {
            PremiumPurchaseType.Month,
            PremiumPurchaseType.MonthTrial,
            PremiumPurchaseType.Year,
            -> {
                billingManager.premiumStatus.value?.subscriptions?.firstOrNull {
                    it.isEntitlementActive && it.isLocalPurchase && !it.alreadyOwned
                }
            }
            PremiumPurchaseType.Lifetime -> null
        }

        // Built only for the debug log line below.
        val activePurchases: String? = billingManager.premiumStatus.value?.subscriptions
            ?.filter { it.isEntitlementActive && it.isLocalPurchase && !it.alreadyOwned }
            ?.map { "${it.productId}:${it.playBasePlanId}:${it.playOfferId}" }
            ?.reduceOrNull { acc, item -> acc + item + " " }

        logger.debug("BillingViewModel", "buy: $purchaseProductId, active: $activePurchases")

        // An active Lifetime entitlement covers every type, so any request reports the requested
        // description as owned instead of buying.
        if (billingManager.hasEntitlement(PremiumPurchaseType.Lifetime)) {
            result.value = listOf(purchaseDescription)
            return
        }
        // The same product, base plan and offer already active and auto-renewing counts as owned.
        // An active one that will not renew falls through to a new purchase.
        if (billingManager.premiumStatus.value?.subscriptions?.any {
                it.productId == purchaseProductId
                        && it.playBasePlanId == basePlanId
                        && it.playOfferId == offerId
                        && it.isEntitlementActive
                        && it.willRenew
            } == true
        ) {
            result.value = listOf(purchaseDescription)
            return
        }
        // An active one-time purchase of the same product also counts as owned.
        if (billingManager.premiumStatus.value?.inApps?.any { it.productId == purchaseProductId && it.isEntitlementActive } == true) {
            result.value = listOf(purchaseDescription)
            return
        }

        // Reached only when nothing above matched; passes the replaceable subscription's token, or
        // null when there is none.
        launchBillingFlow(purchaseDescription, subscriptionToReplace?.purchaseToken)
    }

    companion object {
        /**
         * Logs analytics, then shows a message whose positive button opens a support report about
         * an existing purchase; Close just dismisses.
         */
        fun showAlreadyHavePurchaseDialog(activity: Activity, ownedPurchaseList: List<PurchaseDescription>) {
            AnalyticsHelper.alreadyHavePurchase(ownedPurchaseList)

            val builder = AlertDialog.Builder(activity)
            builder.setMessage(R.string.dialog_already_have_purchase)
                .setPositiveButton(R.string.dialog_support) { _, _ ->
                    SupportDialogs.reportExistingPurchaseDialog(activity)
                }
                .setNegativeButton(R.string.dialog_close, null)
            builder.create().show()
        }

        /**
         * Shown for buy errors where the purchase flow could not start; Support files a report
         * carrying the specific BuyError.
         */
        private fun showLaunchFlowFailedDialog(context: Activity, buyError: BuyError) {
            AnalyticsHelper.launchFlowFailed(buyError)

            val builder = AlertDialog.Builder(context)
            builder.setMessage(R.string.dialog_launch_flow_failed)
                .setPositiveButton(R.string.dialog_support) { _, _ ->
                    SupportDialogs.reportBuyStartFailure(context, buyError)
                }
                .setNegativeButton(R.string.dialog_close, null)
            builder.create().show()
        }

        /**
         * Shown when the backend rejects the Tinkoff order; Support files a report with the
         * NewOrderError.
         */
        private fun showNewOrderFailedDialog(context: Activity, newOrderError: NewOrderError) {
            AnalyticsHelper.newOrderFailed(newOrderError)

            val builder = AlertDialog.Builder(context)
            builder.setMessage(R.string.dialog_new_order_failed)
                .setPositiveButton(R.string.dialog_support) { _, _ ->
                    SupportDialogs.reportOrderNotCreated(context, newOrderError)
                }
                .setNegativeButton(R.string.dialog_close, null)
            builder.create().show()
        }

        /**
         * Shown for a ProductNotFound registration error; Support files a report naming the
         * product id.
         */
        private fun showPurchaseNotFoundDialog(context: Activity, productId: String) {
            AnalyticsHelper.purchaseNotFound(productId)

            val builder = AlertDialog.Builder(context)
            builder.setMessage(R.string.dialog_purchase_not_found)
                .setPositiveButton(R.string.dialog_support) { _, _ ->
                    SupportDialogs.reportPurchaseNotFound(context, productId)
                }
                .setNegativeButton(R.string.dialog_close, null)
            builder.create().show()
        }
    }
}
