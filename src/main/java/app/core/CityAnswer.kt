package app.core

import app.ray.smartdriver.osago.fragment.OsagoFormRequestFragment
import app.ray.smartdriver.user.backend.models.SuggestCity

/** State of the registration city search: its suggestions, or the error of the last lookup. */
data class CityAnswer(
    val cities: List<SuggestCity> = emptyList(),
    val status: OsagoFormRequestFragment.Status = OsagoFormRequestFragment.Status.NotRequested,
    val errorCode: Int = 0,
    val errorMessage: String? = null
)
