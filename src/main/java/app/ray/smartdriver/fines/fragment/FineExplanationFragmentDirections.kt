/*
 * Builds the navigation action from the fine explanation screen to the paid-fine dialog, carrying
 * the Fine, a from string and a closeActivity flag. Callers get it through the companion factory,
 * and the navigation component reads actionId and arguments when navigate runs.
 */
package app.ray.smartdriver.fines.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.ray.smartdriver.fines.model.Fine
import java.io.Serializable
import ray.radardetector.R

class FineExplanationFragmentDirections private constructor() {
  private data class ActionFineExplanationFragmentToDialogFragmentPaidFine(
    public val fine: Fine,
    public val from: String,
    public val closeActivity: Boolean,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_fineExplanationFragment_to_dialogFragmentPaidFine

    public override val arguments: Bundle get() {
      val result = Bundle()
      // This uses the same Parcelable-then-Serializable choice as the dispute action. An
      // unsupported Fine type throws UnsupportedOperationException here, not when the action is
      // built.
      if (Parcelable::class.java.isAssignableFrom(Fine::class.java)) {
        result.putParcelable("fine", this.fine as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Fine::class.java)) {
        result.putSerializable("fine", this.fine as Serializable)
      } else {
        throw UnsupportedOperationException(Fine::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putBoolean("closeActivity", this.closeActivity)
      result.putString("from", this.from)
      return result
    }
  }

  public companion object {
    public fun
        /**
         * All three arguments are required and none has a default.
         */
        actionFineExplanationFragmentToDialogFragmentPaidFine(fine: Fine, from: String,
        closeActivity: Boolean): NavDirections =
        ActionFineExplanationFragmentToDialogFragmentPaidFine(fine, from, closeActivity)
  }
}
