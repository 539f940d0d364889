package app.ray.smartdriver.database

import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

// Background body of Storage.cacheImage: writes the bitmap into the cache directory.
internal fun cacheImageTask(c: Context, bitmap: Bitmap, filename: String): suspend CoroutineScope.() -> Unit = {
    Storage.saveBitmapToCache(c, bitmap, filename)
}
