package app.core

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import ray.radardetector.R

/** Colours of the form buttons. */
object ButtonStyler {
    /** Active colour while the form can go on, passive grey otherwise; the button stays clickable. */
    fun setMaterialButtonStyle(c: Context, button: MaterialButton, active: Boolean) {
        val color = if (active) R.color.secondary else R.color.KeyboardPassiveColor
        button.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(c, color))
    }

    fun showGreenMaterialButton(c: Context, button: MaterialButton) {
        button.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(c, R.color.finesSizeGreen))
    }
}
