/*
 * Adds a radio button and a premium label that take turns in one place. The label is hidden at
 * creation.
 */
package app.ray.smartdriver.settings.gui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import ray.radardetector.R

class RadioButtonWithPremium(context: Context, attrs: AttributeSet) : ClickableItem(context, attrs) {
    val radioButton: RadioButton = findViewById<RadioButton>(R.id.compound_radioButton)!!
    val premiumText: TextView = findViewById<TextView>(R.id.premium)!!

    init {
        setNeedPremium(false)
    }

    override fun inflateLayout(context: Context) {
        val inflater = LayoutInflater.from(context)

        inflater.inflate(R.layout.radio_button_with_premium_layout, this)
    }

    /**
     * INVISIBLE rather than GONE keeps the radio button's space in the layout while the label
     * shows.
     */
    override fun setNeedPremium(value: Boolean) {
        radioButton.visibility = if (value) View.INVISIBLE else View.VISIBLE
        premiumText.visibility = if (value) View.VISIBLE else View.GONE
    }

    override fun setSelected(value: Boolean) {
        radioButton.isChecked = value
    }
}
