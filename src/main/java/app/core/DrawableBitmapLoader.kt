/*
 * Turns a drawable resource into a Compose ImageBitmap by casting it to BitmapDrawable and
 * wrapping its bitmap; a drawable of any other kind makes the cast throw ClassCastException.
 */
package app.core

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

object DrawableBitmapLoader {
    /**
     * Loads a bitmap drawable resource and wraps its bitmap.
     */
    fun loadBitmap(bitmapWrapperFactory: ImageBitmap.Companion, res: Resources, resId: Int): ImageBitmap {
        val drawable = res.getDrawable(resId, null) as BitmapDrawable
        val bmp = drawable.bitmap
        return bmp.asImageBitmap()
    }
}
