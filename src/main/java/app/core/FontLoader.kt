package app.core

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/** Loads a font resource; throws Resources.NotFoundException when it can't be had. */
object FontLoader {

    @JvmStatic
    fun load(context: Context, @FontRes id: Int): Typeface =
        ResourcesCompat.getFont(context, id) ?: throw Resources.NotFoundException("font $id")
}
