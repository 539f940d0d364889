/*
 * Adds confirm and cancel buttons to an alert dialog builder. Confirming resets ride statistics in
 * the point storage, refreshes adapter rows 1 to 3 and logs the reset together with the current
 * statistics period.
 */
package app.ray.smartdriver.history

import androidx.appcompat.app.AlertDialog
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.database.IStorage
import app.core.Settings2
import app.core.AppContainer
import ray.radardetector.R

internal class StatisticsResetDialog(private val adapter: AccountAdapter) : (AlertDialog.Builder) -> Unit {
    override fun invoke(alert: AlertDialog.Builder) {
        alert.setPositiveButton(R.string.statistics_reset_dialogConfirm) { _, _ ->
            val storage: IStorage = AppContainer.instance.getPointStorage()
            storage.resetRideStatistics(adapter.context)
            // The range covers three items starting at position 1, that is positions 1, 2 and 3.
            adapter.notifyItemRangeChanged(1, 3)
            AnalyticsHelper.logStatisticsReset(Settings2.get(adapter.context).statisticsPeriod())
        }
        alert.setNegativeButton(android.R.string.cancel) { _, _ -> }
    }
}
