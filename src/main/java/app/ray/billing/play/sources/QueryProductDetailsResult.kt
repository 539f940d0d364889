/*
 * Suspends on the Play Billing KTX queryProductDetails extension with the given parameters and
 * returns its ProductDetailsResult, which holds the BillingResult and the product details list.
 */
package app.ray.billing.play.sources

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails

internal suspend fun queryProductDetailsResult(
    client: BillingClient,
    queryParams: QueryProductDetailsParams
): ProductDetailsResult {
    return client.queryProductDetails(queryParams)
}
