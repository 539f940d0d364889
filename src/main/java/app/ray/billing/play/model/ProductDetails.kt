/*
 * Immutable models of a store product and its prices, filled from Play Billing product details by
 * the converters in ProductDetailsKt. A product may carry one-time purchase pricing, a list of
 * subscription offers, both, or neither, with null marking an absent section.
 */
package app.ray.billing.play.model

data class ProductDetails(
    val description: String,
    val name: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    val productId: String,
    val productType: ProductType,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
    val title: String,
) {
    /**
     * Price of a one-time purchase. priceAmountMicros is the amount times 1,000,000, so 1990000
     * means 1.99 in priceCurrencyCode.
     */
    data class OneTimePurchaseOfferDetails(
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
        val formattedPrice: String
    )

    /**
     * One subscription offer under a base plan. offerId may be null, and offerToken identifies
     * this offer.
     */
    data class SubscriptionOfferDetails(
        val basePlanId: String,
        val offerId: String?,
        val offerTags: List<String>,
        val offerToken: String,
        val pricingPhases: PricingPhases,
    )

    data class PricingPhases(
        val pricingPhaseList: List<PricingPhase>
    )

    /**
     * One priced period of an offer, with micros as in the one-time price.
     */
    data class PricingPhase(
        val billingPeriod: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
        val formattedPrice: String
    )
}
