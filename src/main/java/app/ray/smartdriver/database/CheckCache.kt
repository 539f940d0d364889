package app.ray.smartdriver.database

import android.content.Context
import kotlinx.coroutines.CoroutineScope

// Background body of Storage.checkCache: path of the first cached file matching the name, or null.
internal fun checkCacheTask(c: Context, filename: String): suspend CoroutineScope.() -> String? = {
    val cacheDir = c.getCacheDir()
    val files = cacheDir.listFiles { _, name -> name != null && name.contains(filename) }
    if (!files.isNullOrEmpty() && files[0].exists()) files[0].getPath() else null
}
