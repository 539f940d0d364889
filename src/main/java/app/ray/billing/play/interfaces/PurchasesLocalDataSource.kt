/*
 * Local store of in-app and subscription statuses, observed as state flows and replaced through
 * suspending update calls, plus a call that deletes local user data.
 */
package app.ray.billing.play.interfaces

import app.ray.billing.play.model.InAppStatus
import app.ray.billing.play.model.SubscriptionStatus
import kotlinx.coroutines.flow.StateFlow

interface PurchasesLocalDataSource {
    val inApps: StateFlow<List<InAppStatus>>
    val subscriptions: StateFlow<List<SubscriptionStatus>>

    suspend fun updateInApps(inApps: List<InAppStatus>)
    suspend fun updateSubscriptions(subscriptions: List<SubscriptionStatus>)

    suspend fun deleteLocalUserData()
}
