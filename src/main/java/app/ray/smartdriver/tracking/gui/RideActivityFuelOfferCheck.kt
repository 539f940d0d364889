package app.ray.smartdriver.tracking.gui

import app.ray.smartdriver.fuel.Fuel
import app.ray.smartdriver.tracking.model.PositionInfo

/**
 * Without a position there is no fuel alert.
 */
internal suspend fun needAlertFor(info: PositionInfo?): Boolean = info != null && Fuel.needAlert(info)
