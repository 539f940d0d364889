/*
 * Delegates to updateStatistics with the given context and does nothing else.
 */
package app.ray.smartdriver.tracking.gui

import android.content.Context

internal suspend fun RideActivity.updateAfterViews2(context: Context) {
    updateStatistics(context)
}
