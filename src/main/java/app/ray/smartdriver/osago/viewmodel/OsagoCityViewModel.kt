/*
 * Looks up city suggestions for typed input and publishes each answer through one LiveData.
 * getCity marks the answer Loading and waits 750 ms on a background coroutine. It then calls the
 * suggest endpoint synchronously and posts either the returned cities or an error answer built by
 * reportError. Only one lookup job is kept, and each restart or setAnswer call cancels it, so a
 * stale lookup is dropped rather than published.
 */
package app.ray.smartdriver.osago.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.AndroidViewModel
import app.core.CityAnswer
import app.ray.smartdriver.osago.fragment.OsagoFormRequestFragment
import app.ray.smartdriver.user.backend.UserApi
import app.ray.smartdriver.user.backend.models.SuggestCity
import app.ray.smartdriver.user.backend.models.SuggestCityRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class OsagoCityViewModel(application: Application) : AndroidViewModel(application) {
    val answer = MutableLiveData<CityAnswer>()
    private var job: Job? = null
    fun getCity(force: Boolean, input: String) {
        // While a lookup is Loading, unforced calls are ignored and their input is never searched;
        // pass force to restart the lookup with the new text.
        if (answer.value?.status == OsagoFormRequestFragment.Status.Loading
            &&
            !force
        )
            return

        job?.cancel()
        answer.postValue(CityAnswer(status = OsagoFormRequestFragment.Status.Loading))
        job = viewModelScope.launch(Dispatchers.Default) {
            // a newer request cancels this job while it is still waiting here
            delay(750)
            val request = SuggestCityRequest(input, "", "")
            try {
                val response = UserApi.OSAGO.osagoSuggestCity(request).execute()
                // The blocking execute call does not stop on cancellation, so a job cancelled
                // during the network call still finishes it and drops the result here.
                if (!isActive) return@launch
                if (response.isSuccessful) {
                    val body = response.body()!!
                    val items = ArrayList<SuggestCity>()
                    // A null cities list leaves items empty, giving a HaveResult answer with no
                    // suggestions.
                    body.cities?.toCollection(items)

                    answer.postValue(
                        CityAnswer(
                            items,
                            OsagoFormRequestFragment.Status.HaveResult,
                            body.errorCode,
                            body.errorMessage
                        )
                    )
                } else {
                    reportError(response.code(), response.message())
                }
            } catch (e: Exception) {
                // The CancellationException thrown by delay in a cancelled job is caught here too,
                // but isActive is then false, so nothing is reported.
                if (isActive) reportError(OsagoErrors.ConnectivityError.code, e.message)
            }

        }
    }

    fun setAnswer(cityAnswer: CityAnswer) {
        job?.cancel()
        answer.postValue(cityAnswer)
    }

    private fun reportError(errorCode: Int, errorMessage: String?) {
        answer.postValue(
            CityAnswer(
                status = OsagoFormRequestFragment.Status.HaveResult,
                errorCode = errorCode,
                errorMessage = errorMessage
            )
        )
    }
}
