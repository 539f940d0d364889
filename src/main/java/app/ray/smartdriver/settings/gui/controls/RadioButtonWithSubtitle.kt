/*
 * Adds a radio button to the base title and subtitle by inflating
 * radio_button_with_subtitle_layout.
 */
package app.ray.smartdriver.settings.gui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RadioButton
import ray.radardetector.R

class RadioButtonWithSubtitle(context: Context, attrs: AttributeSet) : ClickableItem(context, attrs) {
    val radioButton: RadioButton = findViewById<RadioButton>(R.id.compound_radioButton)!!

    override fun inflateLayout(context: Context) {
        val inflater = LayoutInflater.from(context)

        inflater.inflate(R.layout.radio_button_with_subtitle_layout, this)
    }

    /**
     * Selection is shown only as the radio button's checked state, and super is not called.
     */
    override fun setSelected(value: Boolean) {
        radioButton.isChecked = value
    }
}
