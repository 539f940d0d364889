/*
 * Builds a section row with a main icon, a second icon and a delimiter, all read from the shared
 * styleable attributes at construction. hideSecondIcon removes the second icon from the layout.
 * Hiding lasts only until the next setSecondIcon call, which shows the icon again.
 */
package app.ray.smartdriver.settings.gui.controls

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import app.core.StyleableAttrs
import ray.radardetector.R

class SettingsSectionItemWithSecondIcon(context: Context, attrs: AttributeSet) : ClickableItem(context, attrs) {
    val icon: ImageView
    val secondIcon: ImageView
    val delimiter: View

    init {
        val a = context.obtainStyledAttributes(attrs, StyleableAttrs.SettingsItemWithIcon, 0, 0)

        icon = findViewById<ImageView>(R.id.compound_icon)!!
        secondIcon = findViewById<ImageView>(R.id.compound_second_icon)!!
        delimiter = findViewById<View>(R.id.compound_delimiter)!!

        val iconDrawable = a.getDrawable(2)
        // The second icon comes from attribute index 5. If that attribute is absent, the view gets
        // no image but stays visible.
        val secondIconDrawable = a.getDrawable(5)
        val hasDelimiter = a.getBoolean(0, true)
        val iconPadding = a.getDimension(1, 0f).toInt()

        a.recycle()

        if (iconPadding > 0) {
            icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        }

        icon.setImageDrawable(iconDrawable)
        secondIcon.setImageDrawable(secondIconDrawable)
        delimiter.visibility = if (hasDelimiter) View.VISIBLE else View.INVISIBLE
    }

    override fun inflateLayout(context: Context) {
        val inflater = LayoutInflater.from(context)

        inflater.inflate(R.layout.settings_section_item_with_second_icon_layout, this)
    }

    /**
     * GONE removes the second icon from the layout, unlike the INVISIBLE used for the delimiter.
     */
    fun hideSecondIcon() {
        secondIcon.visibility = View.GONE
    }

    fun setIcon(drawableId: Int) {
        icon.setImageResource(drawableId)
    }

    /**
     * Both setSecondIcon variants make the icon visible, which undoes hideSecondIcon.
     */
    fun setSecondIcon(bitmap: Bitmap) {
        secondIcon.setImageBitmap(bitmap)
        secondIcon.visibility = View.VISIBLE
    }

    fun setIcon(bitmap: Bitmap) {
        icon.setImageBitmap(bitmap)
    }

    fun setSecondIcon(drawableId: Int) {
        secondIcon.setImageResource(drawableId)
        secondIcon.visibility = View.VISIBLE
    }
}
