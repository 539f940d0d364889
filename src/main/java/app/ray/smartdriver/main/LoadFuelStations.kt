/*
 * Suspends until Fuel.checkStations finishes for the given context.
 */
package app.ray.smartdriver.main

import android.content.Context
import app.ray.smartdriver.fuel.Fuel

suspend fun loadFuelStations(context: Context) {
    Fuel.checkStations(context)
}
