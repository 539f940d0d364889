package app.core

import android.os.Bundle
import androidx.navigation.NavArgs

/** Navigation arguments of OsagoDriversFragment: returning = opened from the check step, prefill = from the citizen step. */
data class OsagoDriversFragmentArgs(
    val isReturning: Boolean = false,
    val shouldPrefill: Boolean = false,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OsagoDriversFragmentArgs(
            isReturning = bundle.getBoolean("fromCheck", false),
            shouldPrefill = bundle.getBoolean("fromCitizen", false),
        )
    }
}
