package app.ray.smartdriver.history

import android.graphics.Bitmap
import app.ray.smartdriver.database.Storage
import app.core.Track

/**
 * The bitmap must be non-null; it is cached under the track's map filename.
 */
suspend fun AccountAdapter.cacheMapImage(bitmap: Bitmap?, track: Track) {
   Storage.cacheImage(context, bitmap!!, mapImageFilename(track.uid!!))
}

/**
 * The path of the cached map image [fileName] (saved by Storage.saveBitmapToCache under that
 * prefix), or null when none is cached.
 */
internal fun getCachedMapImage(context: android.content.Context, fileName: String): String? =
    context.cacheDir.listFiles { _, name -> name.startsWith(fileName) }?.firstOrNull()?.absolutePath
