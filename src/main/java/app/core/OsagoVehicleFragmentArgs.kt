package app.core

import android.os.Bundle
import androidx.navigation.NavArgs

/** Navigation arguments of OsagoVehicleFragment: edit mode = opened from the check step. */
data class OsagoVehicleFragmentArgs(
    val editMode: Boolean = false,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OsagoVehicleFragmentArgs(
            editMode = bundle.getBoolean("fromCheck", false),
        )
    }
}
