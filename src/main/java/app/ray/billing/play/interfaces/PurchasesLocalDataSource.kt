package app.ray.billing.play.interfaces

import app.ray.billing.play.model.InAppStatus
import app.ray.billing.play.model.SubscriptionStatus
import app.core.ce7

/**
 * In-app and subscription statuses are kept apart, each with its own update method.
 */
interface PurchasesLocalDataSource {
    val inApps: ce7
    val subscriptions: ce7

    suspend fun updateInApps(inApps: List<InAppStatus>)
    suspend fun updateSubscriptions(subscriptions: List<SubscriptionStatus>)

    suspend fun deleteLocalUserData()
}
