/*
 * Turns a purchase description into its displayed price, chosen by store. Google products are
 * looked up through the billing client and converted by toPriceInfo, which reads a one-time offer
 * or the first pricing phase of a matching subscription offer. Tinkoff prices come from a local
 * lookup in rubles. Apple yields null, as does a failed Google lookup after it is logged.
 */
package app.ray.smartdriver.licensing.repository.model

import app.ray.billing.play.Result
import app.ray.billing.play.model.ProductDetails
import app.ray.billing.play.model.ProductType
import app.ray.billing.play.model.PurchaseDescription
import app.ray.billing.play.model.PurchaseType
import app.ray.smartdriver.user.backend.models.Store
import app.ray.smartdriver.acquiring.Tinkoff
import app.core.AppContainer

/** A product's price as the store shows it. */
data class PurchaseDetails(
    val priceMicrosCount: Long,
    val currencyCode: String,
    val formattedPrice: String,
)

/**
 * A null store throws instead of returning null, and so does any purchase type other than InApp or
 * Subscription.
 */
suspend fun PurchaseDescription.toPurchaseDetails(): PurchaseDetails? {
    val pd = when (store) {
        null -> throw IllegalStateException("Store is null")

        Store.Google -> {
            when (val result = AppContainer.instance.billing.getProductDetails(productId)) {
                is Result.Success -> {
                    when (type) {
                        PurchaseType.InApp -> {
                            result.data.toPriceInfo(null, null)
                        }

                        PurchaseType.Subscription -> {
                            result.data.toPriceInfo(
                                googleSubscriptionBasePlanId,
                                googleSubscriptionOfferId
                            )
                        }

                        else -> throw IllegalStateException("Unknown product type")
                    }
                }

                is Result.Failure -> {
                    AppContainer.instance.analytics.logError(
                        logTag = "PurchaseDetails",
                        messageStr = "Биллинг/Информация о покупке/Ошибка получения деталей покупки",
                        message = "get purchase details for $productId",
                        error = result.error.toString(),
                        isInform = false
                    )
                    null
                }
            }
        }

        Store.Apple -> null
        // The price is scaled to micros, millionths of a currency unit: a price of 199 gives
        // 199_000_000 and a formatted string ending in ₽.
        Store.Tinkoff -> Tinkoff.tinkoffPriceFor(productId).run {
            PurchaseDetails(
                priceMicrosCount = (this * 1_000_000).toLong(),
                currencyCode = "RUB",
                formattedPrice = "$this₽"
            )
        }
    }
    return pd
}

fun ProductDetails.toPriceInfo(basePlanId: String?, offerId: String?): PurchaseDetails {
    return when (productType) {
        ProductType.InApp -> {
            // InApp details must carry a one-time offer, or the !! throws.
            oneTimePurchaseOfferDetails!!.run {
                PurchaseDetails(
                    priceMicrosCount = priceAmountMicros,
                    currencyCode = priceCurrencyCode,
                    formattedPrice = formattedPrice
                )
            }
        }
        ProductType.Subscription -> {
            // basePlanId must be non-null, while offerId is compared as is, so a null offerId
            // matches only an offer without one. If no offer matches, first throws, and only the
            // first pricing phase sets the price.
            subscriptionOfferDetails!!
                .first { it.basePlanId == basePlanId!! && it.offerId == offerId }
                .pricingPhases.pricingPhaseList.first().run {
                PurchaseDetails(
                    priceMicrosCount = priceAmountMicros,
                    currencyCode = priceCurrencyCode,
                    formattedPrice = formattedPrice
                )
            }
        }
        else -> { throw IllegalStateException("Unknown product type") }
    }
}
