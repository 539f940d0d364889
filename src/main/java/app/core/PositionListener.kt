package app.core

import android.content.Context
import app.ray.smartdriver.tracking.model.LocationStatus
import app.ray.smartdriver.tracking.model.PositionInfo

/** Observer of DetectorLocationListener: each position fix and each change of GPS status. */
interface PositionListener {
    fun onNewPosition(context: Context, position: PositionInfo)

    fun onLocationStatusChanged(context: Context, status: LocationStatus)
}
