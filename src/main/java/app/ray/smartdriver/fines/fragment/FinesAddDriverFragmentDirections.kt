/*
 * Defines the two navigation actions that leave the add-driver screen: one to the documents screen
 * and one to a fines list for a given document. Each private data class pairs a destination action
 * id with a Bundle built on demand from its fields. The companion factories supply defaults, so
 * callers pass only what differs. Because these are data classes, two actions with equal arguments
 * compare equal.
 */
package app.ray.smartdriver.fines.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.ray.smartdriver.fines.model.DocumentType
import java.io.Serializable
import ray.radardetector.R

class FinesAddDriverFragmentDirections private constructor() {
  private data class ActionFinesAddDriverFragmentToFinesDocumentsFragment(
    public val from: String,
    public val clearNavHistory: Boolean,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_finesAddDriverFragment_to_finesDocumentsFragment

    /**
     * Only a Boolean and a String go in, so building this Bundle cannot throw.
     */
    public override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("clearNavHistory", this.clearNavHistory)
      result.putString("from", this.from)
      return result
    }
  }

  private data class ActionFinesAddDriverFragmentToFinesListFragment(
    public val documentId: Long,
    public val documentType: DocumentType,
    public val from: String,
    public val afterAdding: Boolean,
    public val allDocuments: Boolean,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_finesAddDriverFragment_to_finesListFragment

    public override val arguments: Bundle get() {
      val result = Bundle()
      // documentId is stored as a Long, and documentType is stored through whichever of Parcelable
      // or Serializable it implements. If DocumentType is an enum that is not Parcelable, the
      // Serializable branch is taken, because Java enums are Serializable.
      result.putBoolean("afterAdding", this.afterAdding)
      result.putLong("documentId", this.documentId)
      if (Parcelable::class.java.isAssignableFrom(DocumentType::class.java)) {
        result.putParcelable("documentType", this.documentType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(DocumentType::class.java)) {
        result.putSerializable("documentType", this.documentType as Serializable)
      } else {
        throw UnsupportedOperationException(DocumentType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putBoolean("allDocuments", this.allDocuments)
      result.putString("from", this.from)
      return result
    }
  }

  public companion object {
    /**
     * Only from is required; clearNavHistory stays false unless the caller sets it.
     */
    public fun actionFinesAddDriverFragmentToFinesDocumentsFragment(from: String,
        clearNavHistory: Boolean = false): NavDirections =
        ActionFinesAddDriverFragmentToFinesDocumentsFragment(from, clearNavHistory)

    public fun
        actionFinesAddDriverFragmentToFinesListFragment(documentId: Long, documentType: DocumentType,
        from: String, afterAdding: Boolean = false, allDocuments: Boolean = false): NavDirections =
        ActionFinesAddDriverFragmentToFinesListFragment(documentId, documentType, from,
        afterAdding, allDocuments)
  }
}
