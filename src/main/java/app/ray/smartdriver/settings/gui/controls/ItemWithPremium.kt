/*
 * Adds a premium label to the base row, and the label is hidden at creation by the init call.
 */
package app.ray.smartdriver.settings.gui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import ray.radardetector.R

class ItemWithPremium(context: Context, attrs: AttributeSet) : ClickableItem(context, attrs) {
    val premium: TextView = findViewById<TextView>(R.id.premium)!!

    init {
        setNeedPremium(false)
    }

    override fun inflateLayout(context: Context) {
        val inflater = LayoutInflater.from(context)

        inflater.inflate(R.layout.item_with_premium_layout, this)
    }

    /**
     * Only toggles the label. It neither stores needPremium nor refreshes colors, so onUserClick
     * and setEnabled keep using the base value.
     */
    override fun setNeedPremium(value: Boolean) {
        premium.visibility = if (value) View.VISIBLE else View.GONE
    }
}
