/*
 * Each collect starts a new collection of the source. For every map the source emits, it builds a
 * new HashMap with the same keys, converts each value with toProductDetails, and passes the result
 * downstream.
 */
package app.ray.billing.play.sources

import app.ray.billing.play.model.ProductDetails
import app.ray.billing.play.model.toProductDetails
import com.android.billingclient.api.ProductDetails as BillingProductDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted Play Billing details map to the app's own ProductDetails model.
internal class MappedProductDetailsFlow(
    private val source: Flow<java.util.HashMap<String, BillingProductDetails>>
) : Flow<java.util.HashMap<String, ProductDetails>> {
    override suspend fun collect(collector: FlowCollector<java.util.HashMap<String, ProductDetails>>) {
        source.collect { detailsMap ->
            val transformed = java.util.HashMap<String, ProductDetails>()
            for (entry in detailsMap) {
                transformed[entry.key] = entry.value.toProductDetails()
            }
            // Because emit suspends, the source is not collected further until the downstream
            // collector has finished with this map.
            collector.emit(transformed)
        }
    }
}
