/*
 * Builds the navigation actions that leave the fines documents screen: to the add-driver screen,
 * to the add-vehicle screen, and to the fines list for one document. The add-driver and
 * add-vehicle actions carry the same three arguments (edit, welcome, documentId) and differ only
 * in their action id. Callers use the companion factories, which supply defaults for the optional
 * flags and ids. Each action's arguments getter writes its fields into a new Bundle under fixed
 * string keys, and equals and hashCode cover every field.
 */
package app.ray.smartdriver.fines.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.ray.smartdriver.fines.model.DocumentType
import java.io.Serializable
import ray.radardetector.R

abstract class FinesDocumentsFragmentDirections private constructor() {
  public companion object {
    public
        /**
         * Calling this with no arguments gives edit=false, welcome=false and documentId=0.
         */
        fun actionFinesDocumentsFragmentToFinesAddDriverFragment(edit: Boolean = false, welcome:
        Boolean = false, documentId: Long = 0): NavDirections =
        ActionFinesDocumentsFragmentToFinesAddDriverFragment(edit, welcome, documentId)

    public
        fun actionFinesDocumentsFragmentToFinesAddVehicleFragment(edit: Boolean = false, welcome:
        Boolean = false, documentId: Long = 0): NavDirections =
        ActionFinesDocumentsFragmentToFinesAddVehicleFragment(edit, welcome, documentId)

    public
        /**
         * documentId, documentType and from have no defaults and must be given; afterAdding and
         * allDocuments default to false.
         */
        fun actionFinesDocumentsFragmentToFinesListFragment(documentId: Long, documentType:
        DocumentType, from: String, afterAdding: Boolean = false, allDocuments: Boolean = false):
        NavDirections =
        ActionFinesDocumentsFragmentToFinesListFragment(documentId, documentType, from, afterAdding,
        allDocuments)
  }

  public class ActionFinesDocumentsFragmentToFinesAddDriverFragment(
    private val edit: Boolean,
    private val welcome: Boolean,
    private val documentId: Long,
  ) : NavDirections {
    /**
     * Only this id tells the add-driver action apart from the add-vehicle action; their argument
     * keys are identical.
     */
    public override val actionId: Int =
        R.id.action_finesDocumentsFragment_to_finesAddDriverFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The key strings are the names the destination looks up, so renaming one changes what the
        // receiving screen finds.
        result.putBoolean("edit", this.edit)
        result.putBoolean("welcome", this.welcome)
        result.putLong("documentId", this.documentId)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class != this::class) return false

      other as ActionFinesDocumentsFragmentToFinesAddDriverFragment

      if (edit != other.edit) return false
      if (welcome != other.welcome) return false
      if (documentId != other.documentId) return false

      return true
    }

    /**
     * On the JVM a Boolean hashes to 1231 for true and 1237 for false, and a Long hashes as its
     * high and low 32-bit halves XORed together. With all defaults this gives 1237, then
     * 31·1237+1237 = 39584, then 31·39584+0 = 1227104.
     */
    public override fun hashCode(): Int {
      var result = edit.hashCode()
      result = 31 * result + welcome.hashCode()
      result = 31 * result + documentId.hashCode()
      return result
    }

    public override fun toString(): String =
        "ActionFinesDocumentsFragmentToFinesAddDriverFragment(edit=$edit, welcome=$welcome, documentId=$documentId)"
  }

  public class ActionFinesDocumentsFragmentToFinesAddVehicleFragment(
    private val edit: Boolean,
    private val welcome: Boolean,
    private val documentId: Long,
  ) : NavDirections {
    /**
     * The id differs from the add-driver action's id, while the arguments, equality and hash logic
     * match that action's exactly.
     */
    public override val actionId: Int =
        R.id.action_finesDocumentsFragment_to_finesAddVehicleFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putBoolean("edit", this.edit)
        result.putBoolean("welcome", this.welcome)
        result.putLong("documentId", this.documentId)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class != this::class) return false

      other as ActionFinesDocumentsFragmentToFinesAddVehicleFragment

      if (edit != other.edit) return false
      if (welcome != other.welcome) return false
      if (documentId != other.documentId) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = edit.hashCode()
      result = 31 * result + welcome.hashCode()
      result = 31 * result + documentId.hashCode()
      return result
    }

    public override fun toString(): String =
        "ActionFinesDocumentsFragmentToFinesAddVehicleFragment(edit=$edit, welcome=$welcome, documentId=$documentId)"
  }

  /**
   * Unlike the nullable fields in the details actions, every field here is non-null, so the casts
   * below use non-null Parcelable and Serializable.
   */
  public class ActionFinesDocumentsFragmentToFinesListFragment(
    private val documentId: Long,
    private val documentType: DocumentType,
    private val from: String,
    private val afterAdding: Boolean,
    private val allDocuments: Boolean,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_finesDocumentsFragment_to_finesListFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The put order differs from the constructor order; Bundle entries are looked up by key,
        // so the order has no effect.
        result.putBoolean("afterAdding", this.afterAdding)
        result.putLong("documentId", this.documentId)
        // If DocumentType is an enum, it takes the Serializable branch, because Java enums
        // implement Serializable; the exception is reachable only for a type that implements
        // neither interface.
        if (Parcelable::class.java.isAssignableFrom(DocumentType::class.java)) {
          result.putParcelable("documentType", this.documentType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DocumentType::class.java)) {
          result.putSerializable("documentType", this.documentType as Serializable)
        } else {
          throw UnsupportedOperationException(DocumentType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("allDocuments", this.allDocuments)
        // from is a non-null String, so this key always holds a value.
        result.putString("from", this.from)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class != this::class) return false

      other as ActionFinesDocumentsFragmentToFinesListFragment

      // Comparison follows constructor order; changing the field set means updating equals,
      // hashCode and toString together to keep them consistent.
      if (documentId != other.documentId) return false
      if (documentType != other.documentType) return false
      if (from != other.from) return false
      if (afterAdding != other.afterAdding) return false
      if (allDocuments != other.allDocuments) return false

      return true
    }

    /**
     * Follows the same 31-multiplier scheme as the other actions; documentType contributes its own
     * hashCode, which for an enum is identity-based and may differ between process runs.
     */
    public override fun hashCode(): Int {
      var result = documentId.hashCode()
      result = 31 * result + documentType.hashCode()
      result = 31 * result + from.hashCode()
      result = 31 * result + afterAdding.hashCode()
      result = 31 * result + allDocuments.hashCode()
      return result
    }

    public override fun toString(): String =
        """ActionFinesDocumentsFragmentToFinesListFragment(documentId=$documentId, documentType=$documentType, from=$from, afterAdding=$afterAdding, allDocuments=$allDocuments)"""
  }
}
