package app.ray.smartdriver.fines

import androidx.lifecycle.ViewModel
import app.core.AppContainer

/** State of the fines screens: held by FinesActivity, shared by its fragments. */
class FinesModel : ViewModel() {
    /** Set when the screen opened with no document on file. */
    var welcome = false

    /** The push the screen was opened from, for analytics; null otherwise. */
    var pushType: String? = null

    val haveDocuments: Boolean
        get() = AppContainer.instance.pointStorage.finesDao.run { allVehicles.isNotEmpty() || allDrivers.isNotEmpty() }
}
