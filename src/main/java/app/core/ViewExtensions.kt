package app.core

import android.content.Context
import android.widget.Button
import kotlin.math.roundToInt

/** Density-independent pixels to pixels on this context's screen. */
fun Context.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()

fun Button.setButtonText(resId: Int) = setText(resId)
