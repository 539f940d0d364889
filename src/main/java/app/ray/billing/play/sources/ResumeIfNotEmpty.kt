/*
 * Resumes the continuation with the map only when the map has entries; for an empty map nothing
 * happens and the caller stays suspended.
 */
package app.ray.billing.play.sources

import app.ray.billing.play.model.ProductDetails
import kotlin.coroutines.Continuation

internal fun resumeIfNotEmpty(cont: Continuation<java.util.HashMap<String, ProductDetails>>, map: java.util.HashMap<String, ProductDetails>) {
    if (map.isNotEmpty()) cont.resumeWith(Result.success(map))
}
