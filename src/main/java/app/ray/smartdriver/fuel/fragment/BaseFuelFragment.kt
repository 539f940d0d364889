/*
 * Lets each fuel fragment reach the view model held by its host activity, which must be a
 * FuelActivity.
 */
package app.ray.smartdriver.fuel.fragment

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.ray.smartdriver.fuel.FuelActivity
import app.core.FuelViewModel

abstract class BaseFuelFragment(@LayoutRes res: Int) : Fragment(res) {
    val viewModel: FuelViewModel
        get() = (requireActivity() as FuelActivity).viewModel
}
