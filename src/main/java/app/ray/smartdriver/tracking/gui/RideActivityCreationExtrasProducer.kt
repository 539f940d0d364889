/*
 * Supplies CreationExtras for view models: the given producer's result when one is passed,
 * otherwise the activity's default creation extras.
 */
package app.ray.smartdriver.tracking.gui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class RideActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val thisViewModels: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: thisViewModels.defaultViewModelCreationExtras
}
