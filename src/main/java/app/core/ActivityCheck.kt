/*
 * Reads this app's own package info for its version code and name. A NameNotFoundException is
 * logged, and 0 or null is returned instead.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

/** This install's version code and name, read from the package manager; failures are logged. */
class ActivityCheck(private val logger: Logger2) {
    fun versionCode(c: Context): Int = try {
        // toInt narrows the long version code and keeps only its low 32 bits.
        PackageInfoCompat.getLongVersionCode(c.packageManager.getPackageInfo(c.packageName, 0)).toInt()
    } catch (e: PackageManager.NameNotFoundException) {
        logger.error("ActivityCheck", e)
        0
    }

    fun versionName(c: Context): String? = try {
        c.packageManager.getPackageInfo(c.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        logger.error("ActivityCheck", e)
        null
    }
}
