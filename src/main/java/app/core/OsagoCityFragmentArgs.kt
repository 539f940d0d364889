/*
 * Reads the one flag from a navigation Bundle; a Bundle without isFinalStep yields false, matching
 * the constructor default.
 */
package app.core

import android.os.Bundle
import androidx.navigation.NavArgs

/** Navigation arguments of OsagoCityFragment (osago graph). */
data class OsagoCityFragmentArgs(
    val isFinalStep: Boolean = false,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OsagoCityFragmentArgs(
            isFinalStep = bundle.getBoolean("isFinalStep", false),
        )
    }
}
