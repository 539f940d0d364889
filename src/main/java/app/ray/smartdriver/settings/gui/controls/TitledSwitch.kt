/*
 * Keeps all SubtitledCheckBox behaviour but inflates switch_layout, which must also hold a
 * compound_btn view for the parent to find.
 */
package app.ray.smartdriver.settings.gui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import ray.radardetector.R

class TitledSwitch : SubtitledCheckBox {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.switch_layout, this)
    }
}
