/*
 * Adds an icon, read from attribute index 2 of the shared styleable set, to the base row. It
 * inflates item_with_icon_layout instead of the base layout.
 */
package app.ray.smartdriver.settings.gui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import app.core.StyleableAttrs
import ray.radardetector.R

class ItemWithIcon(context: Context, attrs: AttributeSet) : ClickableItem(context, attrs) {
    /**
     * Runs after the base constructor has inflated the layout, so the lookup finds the icon.
     */
    val icon: ImageView = findViewById<ImageView>(R.id.compound_icon)!!

    init {
        val a = context.obtainStyledAttributes(attrs, StyleableAttrs.SettingsItemWithIcon, 0, 0)

        val iconDrawable = a.getDrawable(2)

        a.recycle()

        icon.setImageDrawable(iconDrawable)
    }

    override fun inflateLayout(context: Context) {
        val inflater = LayoutInflater.from(context)

        inflater.inflate(R.layout.item_with_icon_layout, this)
    }

    fun setIcon(drawableId: Int) {
        icon.setImageResource(drawableId)
    }
}
