package app.ray.smartdriver.tracking.gui

import app.ray.smartdriver.fuel.Fuel
import app.ray.smartdriver.tracking.model.PositionInfo

/**
 * Null position info is passed on to Fuel unchanged.
 */
internal suspend fun needAlertFor(info: PositionInfo?): Boolean = Fuel.needAlert(info)
