/*
 * Returns the given activity's ViewModelStore whenever invoked, so view models are scoped to that
 * activity.
 */
package app.ray.smartdriver.tracking.gui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class RideActivityViewModelStoreProducer(
    private val thisViewModels: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = thisViewModels.viewModelStore
}
