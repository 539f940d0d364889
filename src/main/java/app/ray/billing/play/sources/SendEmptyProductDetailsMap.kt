/*
 * Sends a new empty details map on the channel, suspending while the channel cannot yet accept it.
 */
package app.ray.billing.play.sources

import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.channels.SendChannel

internal suspend fun sendEmptyProductDetailsMap(
    channel: SendChannel<java.util.HashMap<String, ProductDetails>>,
) {
    channel.send(java.util.HashMap())
}
