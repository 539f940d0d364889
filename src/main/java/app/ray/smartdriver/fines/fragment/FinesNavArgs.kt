/*
 * Rebuilds each fines screen's navigation arguments from a Bundle by key. When a key is missing,
 * FinesDetailsArgs gets null and FinesListFragmentArgs gets its declared defaults.
 * FineExplanationFragmentArgs is the one class with a required value.
 */
package app.ray.smartdriver.fines.fragment

import android.os.Bundle
import androidx.navigation.NavArgs
import app.ray.smartdriver.fines.model.DocumentType
import app.ray.smartdriver.fines.model.Fine
import app.ray.smartdriver.fines.model.Payment

// Safe-Args classes of the fines graph (res/xml/fines_graph.xml) in this package.

@Suppress("DEPRECATION")
data class FinesDetailsArgs(val fine: Fine? = null, val payment: Payment? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FinesDetailsArgs {
            // The class loader is set before getParcelable so the app's Parcelable classes can be
            // unmarshalled. Without it, reading can fail with ClassNotFoundException.
            bundle.classLoader = Fine::class.java.classLoader
            return FinesDetailsArgs(bundle.getParcelable("fine"), bundle.getParcelable("payment"))
        }
    }
}

@Suppress("DEPRECATION")
data class FineExplanationFragmentArgs(val fine: Fine) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FineExplanationFragmentArgs {
            bundle.classLoader = Fine::class.java.classLoader
            // requireNotNull throws IllegalArgumentException when the bundle has no "fine" entry.
            return FineExplanationFragmentArgs(requireNotNull(bundle.getParcelable("fine")))
        }
    }
}

@Suppress("DEPRECATION")
data class FinesListFragmentArgs(
    val documentId: Long = 0L,
    val documentType: DocumentType = DocumentType.Vehicle,
    val from: String = "",
    val afterAdding: Boolean = false,
    val allDocuments: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = FinesListFragmentArgs(
            bundle.getLong("documentId", 0L),
            (bundle.getSerializable("documentType") as DocumentType?) ?: DocumentType.Vehicle,
            bundle.getString("from") ?: "",
            bundle.getBoolean("afterAdding", false),
            bundle.getBoolean("allDocuments", false))
    }
}
