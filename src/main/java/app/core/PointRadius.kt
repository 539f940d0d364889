package app.core

import android.content.Context
import app.ray.smartdriver.tracking.gui.PointType

/**
 * The rank a point starts with (RadarPoint.rank; Storage moves it by +0.5 per confirm and -0.5 per
 * delete, and drops points at -3). A point the user adds has no votes yet, so it starts at 0.
 */
object PointRadius {
    fun radiusFor(context: Context, type: PointType, userPoint: Boolean): Float = 0f
}
