/*
 * Lets fines fragments read the FinesModel held by their host FinesActivity.
 */
package app.ray.smartdriver.fines.fragment

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.ray.smartdriver.fines.FinesActivity
import app.ray.smartdriver.fines.FinesModel

abstract class BaseModelFragment(@LayoutRes layout: Int = 0) : Fragment(layout) {
    /**
     * Throws when the fragment is detached or is hosted by an activity of another type.
     */
    val supermodel: FinesModel
        get() {
            return (requireActivity() as FinesActivity).model
        }
}
