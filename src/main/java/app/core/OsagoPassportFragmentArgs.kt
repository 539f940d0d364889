package app.core

import android.os.Bundle
import androidx.navigation.NavArgs

/** Navigation arguments of OsagoPassportFragment: the owner's passport unless "insurer" is set. */
data class OsagoPassportFragmentArgs(
    val isOwner: Boolean = true,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OsagoPassportFragmentArgs(
            isOwner = !bundle.getBoolean("insurer", false),
        )
    }
}
