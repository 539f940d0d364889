/*
 * Defines the navigation actions that leave the add-vehicle screen: on to the add-driver screen,
 * or to a fines list for a document. Each action class turns its fields into a Bundle when
 * arguments is read. The companion factories are the public entry points and fill in defaults.
 */
package app.ray.smartdriver.fines.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.ray.smartdriver.fines.model.DocumentType
import java.io.Serializable
import ray.radardetector.R

class FinesAddVehicleFragmentDirections private constructor() {
  private data class ActionFinesAddVehicleFragmentToFinesAddDriverFragment(
    public val edit: Boolean,
    public val welcome: Boolean,
    public val documentId: Long,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_finesAddVehicleFragment_to_finesAddDriverFragment

    /**
     * edit, welcome and documentId are all primitives, so each is written even when it holds its
     * default.
     */
    public override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("edit", this.edit)
      result.putBoolean("welcome", this.welcome)
      result.putLong("documentId", this.documentId)
      return result
    }
  }

  private data class ActionFinesAddVehicleFragmentToFinesListFragment(
    public val documentId: Long,
    public val documentType: DocumentType,
    public val from: String,
    public val afterAdding: Boolean,
    public val allDocuments: Boolean,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_finesAddVehicleFragment_to_finesListFragment

    /**
     * Writes the same five keys with the same encoding as the fines-list action in
     * FinesAddDriverFragmentDirections.
     */
    public override val arguments: Bundle get() {
      val result = Bundle()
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
     * With no arguments this yields edit=false, welcome=false and documentId=0L. For example,
     * actionFinesAddVehicleFragmentToFinesAddDriverFragment(edit = true) still sends documentId 0.
     */
    public fun actionFinesAddVehicleFragmentToFinesAddDriverFragment(edit: Boolean = false,
        welcome: Boolean = false, documentId: Long = 0L): NavDirections =
        ActionFinesAddVehicleFragmentToFinesAddDriverFragment(edit, welcome, documentId)

    public fun
        /**
         * documentId, documentType and from must be given; afterAdding and allDocuments default to
         * false.
         */
        actionFinesAddVehicleFragmentToFinesListFragment(documentId: Long, documentType: DocumentType,
        from: String, afterAdding: Boolean = false, allDocuments: Boolean = false): NavDirections =
        ActionFinesAddVehicleFragmentToFinesListFragment(documentId, documentType, from,
        afterAdding, allDocuments)
  }
}
