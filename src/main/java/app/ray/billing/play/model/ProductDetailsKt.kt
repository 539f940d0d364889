/*
 * Converts a Play Billing ProductDetails into the app's own ProductDetails model by copying fields
 * and mapping the nested one-time offer, subscription offers and their pricing phases. Only
 * toProductDetails is callable outside this file. Null offer sections stay null and do not become
 * empty lists.
 */
@file:JvmName("ProductDetailsKt")

package app.ray.billing.play.model

import com.android.billingclient.api.ProductDetails as PlayProductDetails

private fun PlayProductDetails.OneTimePurchaseOfferDetails.toOneTimePurchaseOfferDetails() =
    ProductDetails.OneTimePurchaseOfferDetails(
        priceAmountMicros = priceAmountMicros,
        priceCurrencyCode = priceCurrencyCode,
        formattedPrice = formattedPrice,
    )

private fun PlayProductDetails.PricingPhase.toPricingPhase() =
    ProductDetails.PricingPhase(
        billingPeriod = billingPeriod,
        priceAmountMicros = priceAmountMicros,
        priceCurrencyCode = priceCurrencyCode,
        formattedPrice = formattedPrice
    )

private fun PlayProductDetails.SubscriptionOfferDetails.toSubscriptionOfferDetails() =
    ProductDetails.SubscriptionOfferDetails(
        basePlanId = basePlanId,
        offerId = offerId,
        offerTags = offerTags,
        offerToken = offerToken,
        pricingPhases = ProductDetails.PricingPhases(pricingPhases.pricingPhaseList
            .map { it.toPricingPhase() }),
    )

internal fun PlayProductDetails.toProductDetails() =
    ProductDetails(
        description = description,
        name = name,
        oneTimePurchaseOfferDetails = oneTimePurchaseOfferDetails?.toOneTimePurchaseOfferDetails(),
        productId = productId,
        productType = when (productType) {
            "subs" -> ProductType.Subscription
            "inapp" -> ProductType.InApp
            else -> throw IllegalArgumentException("Unknown product type: ${productType}")
        },
        subscriptionOfferDetails = subscriptionOfferDetails
            ?.map { it.toSubscriptionOfferDetails() },
        title = title
    )
