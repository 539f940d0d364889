package app.core

import android.content.res.ColorStateList
import android.view.View
import androidx.core.view.ViewCompat

/** Tints the view's background with one color. */
fun View.tintBackground(color: Int) {
    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))
}
