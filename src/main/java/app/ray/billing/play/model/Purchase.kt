/*
 * Plain data holder for one store purchase, with read-only acknowledgement, renewal, order,
 * product, state, time and token fields.
 */
package app.ray.billing.play.model

data class Purchase(val isAcknowledged: Boolean,
                    val isAutoRenewing: Boolean,
                    val orderId: String?,
                    val originalJson: String?,
                    val products: List<String>,
                    val purchaseState: Int,
                    val purchaseTime: Long,
                    val purchaseToken: String)
