/*
 * Runs premium purchases through the Tinkoff acquiring SDK and maps each plan and sale to a price
 * key. Prices come from the remote config entry "tinkoff_purchases", a JSON object keyed first by
 * currency and then by a key from purchaseKey. buy builds order, customer and feature options and
 * opens the payment screen under TINKOFF_REQUEST_CODE. The host activity must forward its activity
 * results to onTinkoffResult. On success, a logged-in user's products are synced, and otherwise
 * activation is marked pending and email confirmation is started under the second request code.
 */
package app.ray.smartdriver.acquiring

import android.app.Activity
import android.content.Intent

import app.core.AppContainer
import app.core.Logger2
import app.core.PaymentErrors
import app.core.PaymentLauncher
import app.core.PremiumActivation
import app.ray.smartdriver.account.ui.ConfirmEmailActivity
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.user.backend.models.Sale

import org.json.JSONException
import org.json.JSONObject

import ray.radardetector.R

import ru.tinkoff.acquiring.sdk.models.Item
import ru.tinkoff.acquiring.sdk.models.Receipt
import ru.tinkoff.acquiring.sdk.models.enums.CheckType
import ru.tinkoff.acquiring.sdk.models.enums.Tax
import ru.tinkoff.acquiring.sdk.models.enums.Taxation
import ru.tinkoff.acquiring.sdk.models.options.screen.PaymentOptions
import ru.tinkoff.acquiring.sdk.utils.Money

private const val TINKOFF_REQUEST_CODE = 2015
private const val TINKOFF_EMAIL_CONFIRM_REQUEST_CODE = 2016

class Tinkoff {

    companion object {

        fun buy(
            activity: Activity,
            orderId: String,
            clientId: String,
            email: String,
            purchaseType: PremiumPurchaseType,
            priceInRubles: Long
        ) {
            // The license label depends only on the plan, so MonthTrial uses the same month label
            // as Month.
            val name = when (purchaseType) {
                PremiumPurchaseType.Lifetime -> R.string.account_licenseLifetime
                PremiumPurchaseType.Year -> R.string.account_licenseYear
                PremiumPurchaseType.Month, PremiumPurchaseType.MonthTrial -> R.string.account_licenseMonth
            }.let(activity::getString)

            // Every plan except Lifetime counts as a subscription, and that flag drives
            // recurrentPayment below.
            val isSubscription = listOf(PremiumPurchaseType.Month, PremiumPurchaseType.MonthTrial, PremiumPurchaseType.Year)
                .contains(purchaseType)

            val options = PaymentOptions().setOptions {
                orderOptions {
                    this.orderId = orderId
                    amount = Money.ofRubles(priceInRubles)
                    val buyPremium = activity.getString(R.string.tinkoff_buy_premium_product)
                    title = buyPremium
                    // Only the label's first character is capitalised, and the subtitle resource
                    // is appended directly after it with no separator.
                    description = "${name.replaceFirstChar { it.uppercase() }}${activity.getString(R.string.tinkoff_buy_premium_subtitle)}"
                    recurrentPayment = isSubscription
                    // The receipt has one item with quantity 1.0, so both amount arguments are the
                    // same price scaled by 100 (299 rubles gives 29900) with no tax.
                    receipt = Receipt(
                        arrayListOf(
                            Item(
                                buyPremium,
                                priceInRubles * 100,
                                1.0,
                                priceInRubles * 100,
                                Tax.NONE
                            )
                        ),
                        email,
                        Taxation.USN_INCOME_OUTCOME
                    )
                }
                customerOptions {
                    checkType = CheckType.NO.toString()
                    customerKey = clientId
                    this.email = email
                }
                featuresOptions {
                    useSecureKeyboard = true
                    emailRequired = false
                    // Faster-payments availability is read from a remote config flag on each
                    // purchase rather than being fixed in code.
                    fpsEnabled = GoogleProxy.getInstance().getBooleanValue("tinkoff_fps")
                }
            }
            val applicationContext = activity.applicationContext
            PaymentLauncher(
                applicationContext,
                "YOUR_TINKOFF_TERMINAL_KEY",
                "YOUR_TINKOFF_PUBLIC_KEY"
            ).openPaymentScreen(activity, options, TINKOFF_REQUEST_CODE)
            Logger2.debug("Tinkoff", "open order $orderId")
        }

        /**
         * Unlike tinkoffPriceOf, this lets JSONException propagate when the config is malformed or
         * lacks the currency or key.
         */
        fun priceFor(purchaseType: PremiumPurchaseType, currency: String = "RUB", sale: Sale): Long =
            tinkoffPriceFor(purchaseKey(purchaseType, sale), currency)

        /**
         * Both JSON lookups throw when the currency object or the purchase key is missing, so the
         * config must list every key that purchaseKey can produce.
         */
        fun tinkoffPriceFor(purchaseName: String, currency: String = "RUB"): Long =
            JSONObject(GoogleProxy.getInstance().getStringValue("tinkoff_purchases"))
                .getJSONObject(currency)
                .getLong(purchaseName)

        /**
         * Any JSON failure is logged and turned into a price of 0, so callers must treat 0 as "no
         * price available".
         */
        fun tinkoffPriceOf(purchaseType: PremiumPurchaseType, sale: Sale): Long =
            try {
                priceFor(purchaseType, sale = sale).also { price ->
                    Logger2.debug("Tinkoff", "price ${price}₽ for ${purchaseType.name}")
                }
            } catch (e: JSONException) {
                Logger2.error("Tinkoff",  "tinkoff_purchases JSON validation error", e)
                0L
            }

        /**
         * The result of the payment screen and of the follow-up email confirmation both arrive
         * here, told apart by requestCode; any other request code is ignored.
         */
        fun onTinkoffResult(
            activity: BaseActivity,
            requestCode: Int,
            resultCode: Int,
            data: Intent?,
            syncOwnedProducts: () -> Unit
        ) {
            when (requestCode) {
                TINKOFF_REQUEST_CODE ->
                    if (resultCode == Activity.RESULT_OK) {
                        // paymentId falls back to -1 when the extra is absent and is null when
                        // there is no Intent; these values are only logged.
                        val paymentId = data?.getLongExtra("extra_payment_id", -1)
                        val rebillId = data?.getStringExtra("extra_rebill_id")
                        val cardId = data?.getStringExtra("extra_card_id")
                        Logger2.debug(
                            "Tinkoff", "payment request result ok:\n" +
                                "paymentId = $paymentId,\n" +
                                "rebillId = $rebillId,\n" +
                                "cardId = $cardId"
                        )
                        if (AppContainer.instance.account.isLoggedIn()) {
                            syncOwnedProducts()
                        } else {
                            // The pending flag is set before the confirmation screen opens, which
                            // lets activation finish after the user confirms an email.
                            PremiumActivation.setPremiumActivationPending(activity.applicationContext, true)
                            activity.startActivityForResult(
                                Intent(activity, ConfirmEmailActivity::class.java).apply {
                                    putExtra("activatePremium", true)
                                    putExtra("from", "Форма покупки " + activity.getAnalyticsScreenName())
                                },
                                TINKOFF_EMAIL_CONFIRM_REQUEST_CODE
                            )
                        }
                    } else {
                        PaymentErrors.handlePaymentError(resultCode, data?.getStringExtra("extra_error"))
                    }
                // OK and CANCELED from the confirmation screen take no action here, while any
                // other code throws IllegalStateException.
                TINKOFF_EMAIL_CONFIRM_REQUEST_CODE -> {
                    when (resultCode) {
                        Activity.RESULT_OK -> {
                        }
                        Activity.RESULT_CANCELED -> {
                        }
                        else -> error("Unexpected email confirm result code $resultCode")
                    }
                }
            }
        }

        /**
         * The Medium check comes first, so Year with Medium gives "YearSale50" and Lifetime with
         * Medium gives "LifetimeSale50". Only Lifetime with Super gives "LifetimeSale90", and
         * MonthTrial with Medium stays "MonthTrial".
         */
        fun purchaseKey(purchase: PremiumPurchaseType, sale: Sale): String =
            purchase.name + if (
                (sale == Sale.Medium && purchase != PremiumPurchaseType.MonthTrial)
            ) "Sale50" else if ((sale == Sale.Super && purchase == PremiumPurchaseType.Lifetime)) "Sale90" else ""
    }
}
