package app.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

/** State of the history AccountActivity: the stored rides and which history events were logged. */
class AccountViewModel : ViewModel() {
    var historyShownLogged = false
    var historyOpenLogged = false

    fun getTracks(): LiveData<Array<Track>> = AppContainer.storage.radarRepository.allTracks
}
