/*
 * Supplies the view-model factory by returning the given activity's default ViewModelProvider
 * factory each time it is invoked.
 */
package app.ray.smartdriver.tracking.gui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class RideActivityViewModelFactoryProducer(
    private val thisViewModels: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = thisViewModels.defaultViewModelProviderFactory
}
