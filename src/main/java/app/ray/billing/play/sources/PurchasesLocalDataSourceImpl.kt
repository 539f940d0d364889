/*
 * Keeps subscription and in-app purchase statuses in the app database and exposes each as a
 * StateFlow. Both flows start eagerly in the given scope and hold an empty list until the DAO
 * query first emits. Every update replaces the whole stored list. It deletes all rows and inserts
 * the new list inside one database transaction, run on the IO dispatcher, so the delete and insert
 * are committed together.
 */
package app.ray.billing.play.sources

import app.core.Logger2
import app.ray.billing.play.interfaces.PurchasesLocalDataSource
import app.ray.billing.play.model.InAppStatus
import app.ray.billing.play.model.SubscriptionStatus
import app.ray.billing.play.sources.database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext

class PurchasesLocalDataSourceImpl(
    private val appDatabase: AppDatabase,
    private val logger: Logger2,
    scope: CoroutineScope
) : PurchasesLocalDataSource {

    override val subscriptions =
        appDatabase.billingDao().getAllSubscriptions().stateIn(scope, SharingStarted.Eagerly, emptyList())
    override val inApps =
        appDatabase.billingDao().getAllInApps().stateIn(scope, SharingStarted.Eagerly, emptyList())

    /**
     * Runs two separate transactions, subscriptions first; if the in-app update throws, the
     * subscriptions have already been cleared.
     */
    override suspend fun deleteLocalUserData() {
        updateSubscriptions(emptyList())
        updateInApps(emptyList())
    }

    override suspend fun updateInApps(inApps: List<InAppStatus>) {
        logger.debug(TAG, "updateInApps: $inApps")
        // runInTransaction is a plain blocking call taking a non-suspend block, so it is moved off
        // the caller's thread onto Dispatchers.IO.
        withContext(Dispatchers.IO) {
            appDatabase.runInTransaction {
                replaceInApps(inApps)
            }
        }
    }

    override suspend fun updateSubscriptions(subscriptions: List<SubscriptionStatus>) {
        logger.debug(TAG, "updateSubscriptions: $subscriptions")
        withContext(Dispatchers.IO) {
            appDatabase.runInTransaction {
                replaceSubscriptions(subscriptions)
            }
        }
    }

    /**
     * Must run inside the transaction opened by its caller; passing an empty list leaves the table
     * empty.
     */
    private fun replaceInApps(inApps: List<InAppStatus>) {
        appDatabase.billingDao().deleteAllInApps()
        appDatabase.billingDao().insertAllInApps(inApps)
    }

    private fun replaceSubscriptions(subscriptions: List<SubscriptionStatus>) {
        appDatabase.billingDao().deleteAllSubscriptions()
        appDatabase.billingDao().insertAllSubscriptions(subscriptions)
    }

    companion object {
        private const val TAG = "PurchasesLocalSource"
    }
}
