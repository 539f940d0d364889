package app.core

import androidx.lifecycle.MutableLiveData

/** Whether a ride (detection) is running, for screens that observe it; RideService refreshes it. */
object RideState {
    val running = MutableLiveData(false)

    fun refresh() {
        running.postValue(AppContainer.manager?.isRunning() == true)
    }
}
