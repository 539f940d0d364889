/*
 * Adds a radio button and an icon to the base row. The selection comes from attribute index 6 and
 * the icon from index 2, both applied at construction.
 */
package app.ray.smartdriver.settings.gui.controls

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.core.StyleableAttrs
import ray.radardetector.R

class RadioButtonWithIcon(context: Context, attrs: AttributeSet) : ClickableItem(context, attrs) {
    val radioButton: RadioButton = findViewById<RadioButton>(R.id.compound_radioButton)!!
    val icon: ImageView = findViewById<ImageView>(R.id.compound_icon)!!

    init {
        val a = context.obtainStyledAttributes(attrs, StyleableAttrs.SettingsItemWithIcon, 0, 0)

        // This assignment goes through the setSelected override, which needs radioButton. It works
        // because radioButton is declared above this init block and is already set.
        isSelected = a
                .getBoolean(6, false)

        val iconDrawable = a.getDrawable(2)

        a.recycle()

        icon.setImageDrawable(iconDrawable)
    }

    override fun inflateLayout(context: Context) {
        val inflater = LayoutInflater.from(context)

        inflater.inflate(R.layout.radio_button_with_icon_layout, this)
    }

    /**
     * A colorId of 0 swaps only the image and leaves any earlier tint in place.
     */
    fun setIconTinted(drawableId: Int, colorId: Int) {
        icon.setImageResource(drawableId)
        if (colorId != 0) {
            val color = ContextCompat.getColor(context, colorId)
            ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(color))
        }
    }

    /**
     * Mirrors selection onto the radio button without calling super, so the View's own selected
     * flag is untouched.
     */
    override fun setSelected(value: Boolean) {
        radioButton.isChecked = value
    }
}
