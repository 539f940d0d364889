/*
 * Builds a section row with an icon, optional uniform icon padding and a delimiter, all set from
 * the shared styleable attributes. The icon can later be replaced by a resource or a bitmap.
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

class SettingsSectionItem(context: Context, attrs: AttributeSet) : ClickableItem(context, attrs) {
    val icon: ImageView
    val delimiter: View

    init {
        val a = context.obtainStyledAttributes(attrs, StyleableAttrs.SettingsItemWithIcon, 0, 0)

        icon = findViewById<ImageView>(R.id.compound_icon)!!
        delimiter = findViewById<View>(R.id.compound_delimiter)!!

        val iconDrawable = a.getDrawable(2)
        val hasDelimiter = a.getBoolean(0, true)
        // The dimension is truncated to whole pixels, so 7.8 becomes 7.
        val iconPadding = a.getDimension(1, 0f).toInt()

        a.recycle()

        // Zero or absent padding keeps the layout's icon padding. A positive value applies to all
        // four sides.
        if (iconPadding > 0) {
            icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        }

        icon.setImageDrawable(iconDrawable)
        delimiter.visibility = if (hasDelimiter) View.VISIBLE else View.INVISIBLE
    }

    override fun inflateLayout(context: Context) {
        val inflater = LayoutInflater.from(context)

        inflater.inflate(R.layout.settings_section_item_layout, this)
    }

    fun setIcon(drawableId: Int) {
        icon.setImageResource(drawableId)
    }

    fun setIcon(bitmap: Bitmap) {
        icon.setImageBitmap(bitmap)
    }
}
