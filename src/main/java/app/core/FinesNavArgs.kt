/*
 * Turns the argument Bundles of five fines destinations into typed data classes. The two
 * form-argument classes read two booleans and a long with defaults, so an empty Bundle yields
 * edit=false, welcome=false and documentId=0. The three fine-carrying classes all go through
 * Bundle.fine(), which requires the parcelled Fine.
 */
package app.core

import android.os.Bundle
import androidx.navigation.NavArgs
import app.ray.smartdriver.fines.model.Fine

// Safe-Args classes of the fines graph (res/xml/fines_graph.xml) read by fragments that import app.core.

data class FinesAddDriverFragmentArgs(val edit: Boolean = false, val welcome: Boolean = false, val documentId: Long = 0L) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = FinesAddDriverFragmentArgs(
            bundle.getBoolean("edit", false), bundle.getBoolean("welcome", false), bundle.getLong("documentId", 0L))
    }
}

data class FinesAddVehicleFragmentArgs(val edit: Boolean = false, val welcome: Boolean = false, val documentId: Long = 0L) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = FinesAddVehicleFragmentArgs(
            bundle.getBoolean("edit", false), bundle.getBoolean("welcome", false), bundle.getLong("documentId", 0L))
    }
}

/**
 * There is no default here, unlike the form classes: a Bundle without "fine" fails inside
 * fromBundle.
 */
data class FineDisputeFragmentArgs(val fine: Fine) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = FineDisputeFragmentArgs(bundle.fine())
    }
}

data class DialogFragmentPaidFineArgs(val fine: Fine, val from: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = DialogFragmentPaidFineArgs(bundle.fine(), bundle.getString("from") ?: "")
    }
}

data class FinesPayArgs(val fine: Fine, val from: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = FinesPayArgs(bundle.fine(), bundle.getString("from") ?: "")
    }
}

/** The required argument "fine" of a fines destination. */
@Suppress("DEPRECATION")
internal fun Bundle.fine(): Fine {
    // Set before reading so the Parcelable is unmarshalled with the class loader that knows Fine;
    // otherwise the Bundle's default loader may not find the class.
    classLoader = Fine::class.java.classLoader
    return requireNotNull(getParcelable<Fine>("fine")) { "Argument \"fine\" is missing" }
}
