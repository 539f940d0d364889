package app.ray.smartdriver.main

import android.content.Context
import app.ray.smartdriver.fines.model.Vehicle
import app.ray.smartdriver.user.backend.User
import common.AppContainer
import app.core.AppInfoProvider2

/**
 * Registers the vehicle's STS and plate with the backend for this device.
 */
suspend fun addDocument(context: Context, vehicle: Vehicle) {
    val user = User
    val appInfo = AppInfoProvider2.getAppInfo(context, AppContainer.account)
    val deviceId = user.getDeviceId(context)
    val sts = vehicle.sts
    val plate = Vehicle.getPlate(vehicle)
    user.setDocument(context, appInfo, deviceId, sts, "", plate)
}
