/*
 * Passes a vehicle's sts and plate to User.setDocument, together with the account id and the
 * device id.
 */
package app.ray.smartdriver.main

import android.content.Context
import app.ray.smartdriver.fines.model.Vehicle
import app.ray.smartdriver.user.backend.User
import app.core.AccountIdProvider
import app.core.AppContainer
import app.ray.smartdriver.fines.model.Vehicle.Companion.plate

suspend fun addDocument(context: Context, vehicle: Vehicle) {
    val user = User
    val appInfo = AccountIdProvider.getAccountId(context, AppContainer.account)
    val deviceId = user.getDeviceId(context)
    val sts = vehicle.sts
    val plate = vehicle.plate
    // The fourth argument is always an empty string.
    user.setDocument(context, appInfo, deviceId, sts, "", plate)
}
