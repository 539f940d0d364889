/*
 * Shows a numbered column of up to six fuel marks. The constructor inflates the layout and sets
 * the number label from a styled XML attribute, and setFuels then fills six fixed mark slots from
 * a list.
 */
package app.ray.smartdriver.fuel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.ray.smartdriver.fuel.Fuel
import app.ray.smartdriver.fuel.benzuber.models.StationFuels

import app.core.StyleableAttrs

import ray.radardetector.R

class FuelColumn(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.fuel_column, this)
        // The first attribute of StyleableAttrs.FuelColumn gives the column number. The typed
        // array is recycled in finally, so it is released even if reading fails.
        findViewById<TextView>(R.id.numberText)!!.let { numberText ->
            context.theme.obtainStyledAttributes(attrs, StyleableAttrs.FuelColumn, 0, 0)
                .let { styledAttrs ->
                    try {
                        numberText.text = styledAttrs.getString(0)
                    } finally {
                        styledAttrs.recycle()
                    }
                }
        }
    }

    fun setFuels(fuelMarks: List<StationFuels>) {
        // Slot i maps to one of six fixed view ids, so marks past the sixth are not shown. With
        // four marks, slots 0 to 3 show them and slots 4 and 5 become INVISIBLE, which keeps their
        // space in the layout.
        for (i in 0 until 6) {
            val fuel = when (i) {
                0 -> R.id.fuelFirst
                1 -> R.id.fuelSecond
                2 -> R.id.fuelThird
                3 -> R.id.fuelFour
                4 -> R.id.fuelFive
                5 -> R.id.fuelSix
                else -> throw IllegalStateException("unexpected ${i + 1} fuel mark")
            }
            val markView = this.findViewById<TextView>(fuel)!!
            if (i < fuelMarks.size) {
                val fuelMark = fuelMarks[i]
                markView.text = Fuel.fuelMarkTextStyled(context, fuelMark, false)
                markView.visibility = View.VISIBLE
            } else {
                markView.visibility = View.INVISIBLE
            }
        }
        // Text and visibility have changed, so the column is redrawn and measured again.
        invalidate()
        requestLayout()
    }
}
