package app.ray.smartdriver.fines.fragment

import androidx.lifecycle.ViewModel
import app.ray.smartdriver.fines.model.Driver
import app.ray.smartdriver.fines.model.Vehicle

/** The document of the fine that FinesDetailsFragment shows, read once per view model. */
class FinesDetailsViewModel : ViewModel() {
    var vehicle: Vehicle? = null
    var driver: Driver? = null
}
