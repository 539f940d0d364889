package app.core

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import ray.radardetector.R

/**
 * Styles the form buttons: an active tint and enabled while the form is valid, a grey tint and
 * disabled while it is not.
 */
object ButtonStyler {
    fun setMaterialButtonStyle(context: Context, button: MaterialButton, active: Boolean) {
        val color = if (active) R.color.styler_buttonActive else R.color.styler_buttonInactive
        button.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, color))
        button.isEnabled = active
    }

    fun showGreenMaterialButton(context: Context, button: MaterialButton) {
        button.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.styler_buttonGreen))
        button.isEnabled = true
    }
}
