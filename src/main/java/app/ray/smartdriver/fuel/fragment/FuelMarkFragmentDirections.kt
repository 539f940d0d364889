/*
 * Builds the navigation action from the fuel-mark screen to the volume screen, carrying the chosen
 * column, one fuel and its price. The companion factory creates it. Each read of arguments builds
 * a fresh Bundle. For each value it checks whether the class is Parcelable or Serializable and
 * stores it with the matching put call under the keys column, fuel and price. A value whose class
 * is neither makes the getter throw UnsupportedOperationException.
 */
package app.ray.smartdriver.fuel.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.ray.smartdriver.fuel.benzuber.models.Price
import app.ray.smartdriver.fuel.benzuber.models.StationColumns
import app.ray.smartdriver.fuel.benzuber.models.StationFuels
import java.io.Serializable
import ray.radardetector.R

abstract class FuelMarkFragmentDirections {
  data class ActionFuelMarkFragmentToFuelVolumeFragment(
    val column: StationColumns,
    val fuel: StationFuels,
    val price: Price
  ) : NavDirections {
    /**
     * Identifies the action for the navigation controller, which reads it together with arguments.
     */
    override val actionId: Int = R.id.action_fuelMarkFragment_to_fuelVolumeFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      // The checks test the declared classes, not the runtime objects, so every branch is fixed
      // for a given build. Parcelable wins when a class implements both interfaces.
      if (Parcelable::class.java.isAssignableFrom(StationColumns::class.java)) {
        result.putParcelable("column", this.column as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(StationColumns::class.java)) {
        result.putSerializable("column", this.column as Serializable)
      } else {
        throw UnsupportedOperationException(StationColumns::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(StationFuels::class.java)) {
        result.putParcelable("fuel", this.fuel as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(StationFuels::class.java)) {
        result.putSerializable("fuel", this.fuel as Serializable)
      } else {
        throw UnsupportedOperationException(StationFuels::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(Price::class.java)) {
        result.putParcelable("price", this.price as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Price::class.java)) {
        result.putSerializable("price", this.price as Serializable)
      } else {
        throw UnsupportedOperationException(Price::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionToFuelVolume(
      column: StationColumns,
      fuel: StationFuels,
      price: Price
    ): NavDirections = ActionFuelMarkFragmentToFuelVolumeFragment(column, fuel, price)
  }
}
