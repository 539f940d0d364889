package app.ray.smartdriver.history

import android.graphics.Bitmap
import app.ray.smartdriver.database.Storage
import app.core.Track

/**
 * The bitmap must be non-null; it is cached under the track's map filename.
 */
suspend fun AccountAdapter.cacheMapImage(bitmap: Bitmap?, track: Track) {
   Storage.cacheImage(context, bitmap!!, mapImageFilename(track.uid))
}
