/*
 * Builds the navigation actions that leave the fines details screen: one hands a single Fine to
 * the dispute screen, the other hands the fine, a support dialog code, an analytics screen name, a
 * payment, support metadata and gis ids to the questions screen. Callers go through the companion
 * factory functions, and each returned object pairs a graph action id with an arguments getter
 * that packs its fields into a Bundle. equals and hashCode cover every constructor field, so two
 * actions with equal arguments compare as the same value.
 */
package app.ray.smartdriver.fines.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.ray.smartdriver.fines.model.Fine
import app.ray.smartdriver.fines.model.Payment
import java.io.Serializable
import ray.radardetector.R

/**
 * The constructor is private and the class is abstract, so it is never instantiated; only its
 * companion functions and nested action classes are used.
 */
abstract class FinesDetailsFragmentDirections private constructor() {
  public companion object {
    public
        fun actionFinesDetailsFragmentToFineDisputeFragment(fine: Fine): NavDirections =
        ActionFinesDetailsFragmentToFineDisputeFragment(fine)

    public
        /**
         * The metadata parameter is stored in the action's supportMetadata field and written under
         * the key "supportMetadata", not "metadata".
         */
        fun actionFinesDetailsFragmentToFinesQuestionsFragment(fine: Fine?, supportDialogCode: Int,
        analyticsScreenName: String, payment: Payment?, metadata: SupportMetadata?, gisIds: String?):
        NavDirections =
        ActionFinesDetailsFragmentToFinesQuestionsFragment(fine, supportDialogCode,
        analyticsScreenName, payment, metadata, gisIds)
  }

  public class ActionFinesDetailsFragmentToFineDisputeFragment(
    private val fine: Fine,
  ) : NavDirections {
    /**
     * This id must name an action in the navigation graph; the arguments below travel with it.
     */
    public override val actionId: Int = R.id.action_finesDetailsFragment_to_fineDisputeFragment

    /**
     * A fresh Bundle is built on every read, so changing a returned Bundle does not alter this
     * action or later reads.
     */
    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The storage method is picked by the declared type Fine, not by the runtime object:
        // Parcelable wins if Fine implements both interfaces, and Serializable is used only
        // otherwise.
        if (Parcelable::class.java.isAssignableFrom(Fine::class.java)) {
          result.putParcelable("fine", this.fine as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Fine::class.java)) {
          result.putSerializable("fine", this.fine as Serializable)
        } else {
          // This is thrown when arguments is read, not when the action is constructed, so a wrong
          // Fine type surfaces only at navigation time.
          throw UnsupportedOperationException(Fine::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class != this::class) return false

      other as ActionFinesDetailsFragmentToFineDisputeFragment

      if (fine != other.fine) return false

      return true
    }

    /**
     * Uses only fine, matching equals, which compares only that field.
     */
    public override fun hashCode(): Int = fine.hashCode()

    public override fun toString(): String =
        "ActionFinesDetailsFragmentToFineDisputeFragment(fine=$fine)"
  }

  public class ActionFinesDetailsFragmentToFinesQuestionsFragment(
    private val fine: Fine?,
    private val supportDialogCode: Int,
    private val analyticsScreenName: String,
    private val payment: Payment?,
    private val supportMetadata: SupportMetadata?,
    private val gisIds: String?,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_finesDetailsFragment_to_finesQuestionsFragment

    /**
     * Fine, payment and supportMetadata may be null; the nullable casts let a null pass, so the
     * key is still written, holding null.
     */
    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Fine::class.java)) {
          result.putParcelable("fine", this.fine as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Fine::class.java)) {
          result.putSerializable("fine", this.fine as Serializable?)
        } else {
          throw UnsupportedOperationException(Fine::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // supportDialogCode is a primitive Int and is always written.
        result.putInt("supportDialogCode", this.supportDialogCode)
        result.putString("analyticsScreenName", this.analyticsScreenName)
        // Payment goes through the same Parcelable-then-Serializable choice as Fine, and the same
        // exception if it implements neither.
        if (Parcelable::class.java.isAssignableFrom(Payment::class.java)) {
          result.putParcelable("payment", this.payment as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Payment::class.java)) {
          result.putSerializable("payment", this.payment as Serializable?)
        } else {
          throw UnsupportedOperationException(Payment::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SupportMetadata::class.java)) {
          result.putParcelable("supportMetadata", this.supportMetadata as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SupportMetadata::class.java)) {
          result.putSerializable("supportMetadata", this.supportMetadata as Serializable?)
        } else {
          throw UnsupportedOperationException(SupportMetadata::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null gisIds is stored as a null String under "gisIds", not omitted.
        result.putString("gisIds", this.gisIds)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class != this::class) return false

      other as ActionFinesDetailsFragmentToFinesQuestionsFragment

      if (fine != other.fine) return false
      if (supportDialogCode != other.supportDialogCode) return false
      if (analyticsScreenName != other.analyticsScreenName) return false
      if (payment != other.payment) return false
      if (supportMetadata != other.supportMetadata) return false
      if (gisIds != other.gisIds) return false

      return true
    }

    /**
     * Null fields add 0 and Int arithmetic wraps on overflow. For example, with fine null,
     * supportDialogCode 5 and a screen-name hash h, the result is 155 + h after the third step,
     * and three all-null steps then multiply it by 29791.
     */
    public override fun hashCode(): Int {
      var result = fine?.hashCode() ?: 0
      result = 31 * result + supportDialogCode
      result = 31 * result + analyticsScreenName.hashCode()
      result = 31 * result + (payment?.hashCode() ?: 0)
      result = 31 * result + (supportMetadata?.hashCode() ?: 0)
      result = 31 * result + (gisIds?.hashCode() ?: 0)
      return result
    }

    public override fun toString(): String =
        """ActionFinesDetailsFragmentToFinesQuestionsFragment(fine=$fine, supportDialogCode=$supportDialogCode, analyticsScreenName=$analyticsScreenName, payment=$payment, supportMetadata=$supportMetadata, gisIds=$gisIds)"""
  }
}
