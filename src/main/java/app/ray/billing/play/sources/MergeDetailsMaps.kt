/*
 * Combines two details maps into a new HashMap without changing either input; map2 is copied
 * second, so its value wins on any duplicate key.
 */
package app.ray.billing.play.sources

import app.ray.billing.play.model.ProductDetails

internal fun mergeDetailsMaps(
    map1: Map<String, ProductDetails>,
    map2: Map<String, ProductDetails>,
): java.util.HashMap<String, ProductDetails> {
    val merged = java.util.HashMap<String, ProductDetails>()
    for (entry in map1) merged[entry.key] = entry.value
    for (entry in map2) merged[entry.key] = entry.value
    return merged
}
