/*
 * Binds one fuel mark row: the styled mark label, an optional variant name, and a price found in
 * the given list by product id.
 */
package app.ray.smartdriver.fuel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.ray.smartdriver.fuel.Fuel
import app.ray.smartdriver.fuel.benzuber.models.Price
import app.ray.smartdriver.fuel.benzuber.models.StationFuels

import java.util.Locale

import ray.radardetector.R

class FuelMark(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.fuel_mark, this)
    }

    fun bindFuel(fuel: StationFuels, prices: Array<Price>) {
        this.findViewById<TextView>(R.id.mark)!!.let {
            it.text = Fuel.fuelMarkTextStyled(context, fuel, false)
        }
        this.findViewById<TextView>(R.id.markSecond)!!.let {
            // A null name or "стандарт" in any letter case hides the second label but keeps its
            // space. Any other name is shown in upper case, so "Premium" becomes "PREMIUM".
            when (fuel.name?.lowercase(Locale.ROOT)) {
                null, "стандарт" -> it.visibility = View.INVISIBLE
                else -> {
                    it.text = fuel.name!!.uppercase(Locale.ROOT)
                    it.visibility = View.VISIBLE
                }
            }
        }
        this.findViewById<TextView>(R.id.price)!!.let {
            // The first price whose productID equals the fuel id is used. With no match the text
            // reads "?? ₽".
            it.text = (prices.find { price -> price.productID == fuel.id }
                ?.price ?: "??") + " ₽"
        }
    }
}
