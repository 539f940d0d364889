package app.core

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable

object DrawableBitmapLoader {
    /**
     * Loads a bitmap drawable resource and wraps its bitmap.
     */
    fun loadBitmap(bitmapWrapperFactory: BitmapWrapper.Companion, res: Resources, resId: Int): BitmapWrapper {
        // The cast throws ClassCastException for resources that are not bitmap drawables, such as
        // vectors.
        val drawable = res.getDrawable(resId, null) as BitmapDrawable
        val bmp = drawable.bitmap
        return BitmapUtils2.wrap(bmp)
    }
}
