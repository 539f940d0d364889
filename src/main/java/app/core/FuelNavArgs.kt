/*
 * Moves fuel screen arguments through Bundles. FuelMarkFragmentArgs only reads a column with its
 * fuels and prices. FuelChargeSuccessFragmentArgs writes and reads a fuel, a total and litres
 * under the same keys, and FuelChargeResult pairs that Bundle with the global action to the
 * success screen. Each reader relies on the exact key strings its writer uses.
 */
package app.core

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import app.ray.smartdriver.fuel.benzuber.models.Price
import app.ray.smartdriver.fuel.benzuber.models.StationColumns
import app.ray.smartdriver.fuel.benzuber.models.StationFuels
import ray.radardetector.R

/** Arguments of the fuel grade screen, as FuelColumnFragmentDirections writes them. */
data class FuelMarkFragmentArgs(val column: StationColumns, val fuels: Array<StationFuels>, val prices: Array<Price>) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FuelMarkFragmentArgs {
            // Set before reading so that the app's Parcelable classes can be unmarshalled.
            bundle.classLoader = FuelMarkFragmentArgs::class.java.classLoader
            val column = BundleCompat.getParcelable(bundle, "column", StationColumns::class.java)
                ?: throw IllegalArgumentException("Required argument \"column\" is missing")
            // getParcelableArray returns Parcelable elements, so each is cast and copied into a
            // typed array. A missing key throws rather than giving an empty array.
            val fuels = BundleCompat.getParcelableArray(bundle, "fuels", StationFuels::class.java)
                ?.map { it as StationFuels }?.toTypedArray()
                ?: throw IllegalArgumentException("Required argument \"fuels\" is missing")
            val prices = BundleCompat.getParcelableArray(bundle, "prices", Price::class.java)
                ?.map { it as Price }?.toTypedArray()
                ?: throw IllegalArgumentException("Required argument \"prices\" is missing")
            return FuelMarkFragmentArgs(column, fuels, prices)
        }
    }
}

/** Arguments of the payment result screen: the fuel, the total paid and the litres poured. */
data class FuelChargeSuccessFragmentArgs(val fuels: StationFuels, val total: Float, val litres: Float) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putParcelable("fuels", fuels)
        putFloat("total", total)
        putFloat("litres", litres)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FuelChargeSuccessFragmentArgs {
            bundle.classLoader = FuelChargeSuccessFragmentArgs::class.java.classLoader
            val fuels = BundleCompat.getParcelable(bundle, "fuels", StationFuels::class.java)
                ?: throw IllegalArgumentException("Required argument \"fuels\" is missing")
            // Only fuels is required; getFloat yields 0 for a missing total or litres.
            return FuelChargeSuccessFragmentArgs(fuels, bundle.getFloat("total"), bundle.getFloat("litres"))
        }
    }
}

/** The payment's return to FuelActivity: the way to the result screen with its arguments. */
object FuelChargeResult {
    /**
     * The parameter order differs from the args: toDirections(1500f, 30f, f) stores fuels f, total
     * 1500.0 and litres 30.0. The Bundle is built once, when this object is created.
     */
    fun toDirections(total: Float, litres: Float, fuels: StationFuels): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_global_fuelChargeSuccessFragment
        override val arguments: Bundle = FuelChargeSuccessFragmentArgs(fuels, total, litres).toBundle()
    }
}
