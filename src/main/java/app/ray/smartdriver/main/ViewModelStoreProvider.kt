/*
 * Returns the activity's ViewModelStore whenever it is invoked.
 */
package app.ray.smartdriver.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
