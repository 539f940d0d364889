package app.core

import androidx.lifecycle.ViewModel

/** State of the check step that outlives its view: whether the first redirect is still due. */
class OsagoCheckViewModel : ViewModel() {
    var isNeedsNavigation: Boolean = false
}
