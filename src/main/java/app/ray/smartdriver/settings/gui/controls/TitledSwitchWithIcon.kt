/*
 * Adds an icon and a delimiter to the switch row. The constructor finds both views in
 * switch_with_icon_layout and sets them from styled attributes, and setIcon can later swap the
 * image.
 */
package app.ray.smartdriver.settings.gui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import app.core.StyleableAttrs
import ray.radardetector.R

class TitledSwitchWithIcon : SubtitledCheckBox {
    private lateinit var icon: ImageView
    private lateinit var delimiter: View

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        icon = findViewById<ImageView>(R.id.compound_icon)!!
        delimiter = findViewById<View>(R.id.compound_delimiter)!!

        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.TitledSwitchWithIcon, 0, 0)
        val drawable = typedArray.getDrawable(2)
        // Index 0 defaults to true, so the delimiter stays visible unless the attribute sets it to
        // false.
        val delimiterVisible = typedArray.getBoolean(0, true)

        typedArray.recycle()

        icon.setImageDrawable(drawable)
        // INVISIBLE, unlike GONE, keeps the delimiter's space in the layout.
        delimiter.visibility = if (!delimiterVisible) View.INVISIBLE else View.VISIBLE
    }

    override fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.switch_with_icon_layout, this)
    }

    fun setIcon(iconRes: Int) {
        icon.setImageResource(iconRes)
    }
}
