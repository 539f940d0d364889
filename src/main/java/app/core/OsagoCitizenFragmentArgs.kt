/*
 * Rebuilds the two flags from a navigation Bundle, each false when its key is absent; isEdit is
 * read from the key isEdit, while isInsurer is read from the key insurer.
 */
package app.core

import android.os.Bundle
import androidx.navigation.NavArgs

/** Navigation arguments of OsagoCitizenFragment (osago graph). */
data class OsagoCitizenFragmentArgs(
    val isEdit: Boolean = false,
    val isInsurer: Boolean = false,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OsagoCitizenFragmentArgs(
            isEdit = bundle.getBoolean("isEdit", false),
            isInsurer = bundle.getBoolean("insurer", false),
        )
    }
}
