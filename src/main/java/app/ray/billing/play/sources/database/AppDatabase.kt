/*
 * Builds and hands out one Room database that holds the billing module's subscription and in-app
 * purchase statuses, reached through billingDao.
 */
package app.ray.billing.play.sources.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.ray.billing.play.model.InAppStatus
import app.ray.billing.play.model.SubscriptionStatus

/**
 * The billing module's database: the purchase statuses the backend reported (tables
 * Subscriptions and InApps). Room builds AppDatabase_Impl.
 */
@Database(entities = [SubscriptionStatus::class, InAppStatus::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun billingDao(): BillingDao

    companion object {
        private const val DATABASE_NAME = "billing.db"

        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // The field is checked again inside the lock, so two threads that both saw null
                // still build only one database. Using the application context means no Activity
                // is kept alive.
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME)
                    .build()
                    .also { instance = it }
            }
    }
}
