package app.core

import android.content.Context
import androidx.annotation.DimenRes

/** A dimension resource in whole pixels. */
object DimensionResolver {

    @JvmStatic
    fun resolveDimension(context: Context, @DimenRes id: Int): Int =
        context.resources.getDimensionPixelSize(id)
}
