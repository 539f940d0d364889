/*
 * Sends a details map to the channel and then logs whether its size matches the number of products
 * that were requested.
 */
package app.ray.billing.play.sources

import app.core.Logger2
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.channels.SendChannel

internal suspend fun sendProductDetailsAndLog(
    channel: SendChannel<java.util.HashMap<String, ProductDetails>>,
    productDetailsMap: java.util.HashMap<String, ProductDetails>,
    expectedCount: Int,
    logger: Logger2,
    productTypeLabel: String
) {
    // The map is sent before the size check, so receivers still get a partial or empty map.
    channel.send(productDetailsMap)
    if (productDetailsMap.size == expectedCount) {
        logger.debug("PlayLocalDataSource", "onProductDetailsResponse: Found ${productDetailsMap.size} product details for $productTypeLabel")
    } else {
        val debugMessage = "onProductDetailsResponse: Expected $expectedCount for $productTypeLabel, " +
                "Found ${productDetailsMap.size} product details. " +
                "Check to see if the products you requested are correctly published " +
                "in the Google Play Console."
        // A new IllegalStateException is only passed along to attach a stack trace to the log and
        // is never thrown; for example, expecting 3 products and receiving 2 logs here.
        logger.debug("PlayLocalDataSource", debugMessage, IllegalStateException())
    }
}
