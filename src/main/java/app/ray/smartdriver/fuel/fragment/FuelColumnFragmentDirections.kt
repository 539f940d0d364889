/*
 * Builds the navigation action from the column screen to the fuel-mark screen. It packs the chosen
 * column and the station's fuel and price arrays into a Bundle under fixed keys. The companion
 * factory creates the action, and the navigation controller reads actionId and arguments from the
 * returned object.
 */
package app.ray.smartdriver.fuel.fragment

import androidx.navigation.NavDirections
import app.ray.smartdriver.fuel.benzuber.models.Price
import app.ray.smartdriver.fuel.benzuber.models.StationColumns
import app.ray.smartdriver.fuel.benzuber.models.StationFuels
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import ray.radardetector.R

abstract class FuelColumnFragmentDirections {
  data class ActionFuelColumnFragmentToFuelMarkFragment(
    val column: StationColumns,
    val fuels: Array<StationFuels>,
    val prices: Array<Price>
  ) : NavDirections {
    override val actionId: Int = R.id.action_fuelColumnFragment_to_fuelMarkFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      // The column is stored as Parcelable when its class implements that interface, otherwise as
      // Serializable. A class with neither makes the getter throw every time it is read.
      if (Parcelable::class.java.isAssignableFrom(StationColumns::class.java)) {
        result.putParcelable("column", this.column as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(StationColumns::class.java)) {
        result.putSerializable("column", this.column as Serializable)
      } else {
        throw UnsupportedOperationException(StationColumns::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // These calls compile only when StationFuels and Price are Parcelable, so the arrays need no
      // runtime type check.
      result.putParcelableArray("fuels", this.fuels)
      result.putParcelableArray("prices", this.prices)
      return result
    }
  }

  companion object {
    fun actionToFuelMark(
      column: StationColumns,
      fuels: Array<StationFuels>,
      prices: Array<Price>
    ): NavDirections = ActionFuelColumnFragmentToFuelMarkFragment(column, fuels, prices)
  }
}
