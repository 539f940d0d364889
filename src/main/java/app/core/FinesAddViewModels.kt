package app.core

import androidx.lifecycle.ViewModel
import app.ray.smartdriver.fines.model.Driver
import app.ray.smartdriver.fines.model.Vehicle

/** Keeps the vehicle being edited across recreation of FinesAddVehicleFragment. */
class FinesAddVehicleViewModel : ViewModel() {
    var vehicle: Vehicle? = null
}

/** Keeps the driver being edited across recreation of FinesAddDriverFragment. */
class FinesAddDriverViewModel : ViewModel() {
    var driver: Driver? = null
}
