/*
 * Reads the screen's single flag from a navigation Bundle; an absent startCheck key gives false,
 * the same as the constructor default.
 */
package app.core

import android.os.Bundle
import androidx.navigation.NavArgs

/** Navigation arguments of OsagoCheckFragment (osago graph). */
data class OsagoCheckFragmentArgs(
    val startCheck: Boolean = false,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OsagoCheckFragmentArgs(
            startCheck = bundle.getBoolean("startCheck", false),
        )
    }
}
