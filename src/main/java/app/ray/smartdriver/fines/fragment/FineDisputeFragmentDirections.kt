/*
 * Builds the navigation action from the dispute screen to the fine explanation screen, packing the
 * chosen Fine into a Bundle under the key fine. The companion factory is the only way to create
 * the action, since both classes hide their constructors.
 */
package app.ray.smartdriver.fines.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.ray.smartdriver.fines.model.Fine
import java.io.Serializable
import ray.radardetector.R

class FineDisputeFragmentDirections private constructor() {
  private data class ActionFineDisputeFragmentToFineExplanationFragment(
    public val fine: Fine
  ) : NavDirections {
    public override val actionId: Int = R.id.action_fineDisputeFragment_to_fineExplanationFragment

    public override val arguments: Bundle get() {
      val result = Bundle()
      // Parcelable wins when Fine implements both interfaces, and the check runs each time
      // arguments is read, so a Fine with neither interface fails only at navigation time.
      if (Parcelable::class.java.isAssignableFrom(Fine::class.java)) {
        result.putParcelable("fine", this.fine as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Fine::class.java)) {
        result.putSerializable("fine", this.fine as Serializable)
      } else {
        throw UnsupportedOperationException(Fine::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  public companion object {
    public fun actionFineDisputeFragmentToFineExplanationFragment(fine: Fine): NavDirections =
        ActionFineDisputeFragmentToFineExplanationFragment(fine)
  }
}
