/*
 * Room data access for the two status tables. REPLACE inserts overwrite rows with an equal primary
 * key, the deletes empty a whole table, and the Flow queries emit the full table again after each
 * change.
 */
package app.ray.billing.play.sources.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.ray.billing.play.model.InAppStatus
import app.ray.billing.play.model.SubscriptionStatus
import kotlinx.coroutines.flow.Flow

@Dao
interface BillingDao {
    /**
     * This is not a suspend function, so it blocks the calling thread.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllSubscriptions(subscriptions: List<SubscriptionStatus>)

    @Query("DELETE FROM Subscriptions")
    fun deleteAllSubscriptions()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllInApps(inApps: List<InAppStatus>)

    @Query("DELETE FROM InApps")
    fun deleteAllInApps()

    @Query("SELECT * FROM Subscriptions")
    fun getAllSubscriptions(): Flow<List<SubscriptionStatus>>

    @Query("SELECT * FROM InApps")
    fun getAllInApps(): Flow<List<InAppStatus>>
}
