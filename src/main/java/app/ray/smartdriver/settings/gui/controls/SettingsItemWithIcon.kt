/*
 * Adds an icon and a delimiter view to the base row, both configured from the shared styleable
 * attributes at construction.
 */
package app.ray.smartdriver.settings.gui.controls

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import app.core.StyleableAttrs
import ray.radardetector.R

class SettingsItemWithIcon(context: Context, attrs: AttributeSet) : ClickableItem(context, attrs) {
    val icon: ImageView
    val delimiter: View

    init {
        // This array is read again here after the base constructor has read and recycled its own
        // copy from the same set.
        var a: TypedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SettingsItemWithIcon, 0, 0)

        icon = findViewById<ImageView>(R.id.compound_icon)!!
        delimiter = findViewById<View>(R.id.compound_delimiter)!!

        val iconDrawable = a.getDrawable(2)
        // The delimiter shows by default when the attribute is absent.
        val hasDelimiter = a.getBoolean(0, true)

        a.recycle()

        icon.setImageDrawable(iconDrawable)

        // INVISIBLE keeps the space the delimiter takes in the layout.
        delimiter.visibility = if (hasDelimiter) View.VISIBLE else View.INVISIBLE
    }

    override fun inflateLayout(context: Context) {
        val inflater = LayoutInflater.from(context)

        inflater.inflate(R.layout.settings_item_with_icon_layout, this)
    }

    fun setIcon(drawableId: Int) {
        icon.setImageResource(drawableId)
    }
}
