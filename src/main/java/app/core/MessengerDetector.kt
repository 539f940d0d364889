/*
 * Filters a fixed package list down to the installed packages and turns each one into a display
 * name, keeping the list's order.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import app.ray.smartdriver.utils.IntentHelper

/** Which messengers are installed, for the support diagnostics. */
object MessengerDetector {
    fun getInstalledMessengers(c: Context): List<String> =
        IntentHelper.MESSENGER_PACKAGES.filter { isInstalled(c, it) }.map { IntentHelper.getAppDisplayName(it) }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false; its returned info is not used.
     */
    fun isInstalled(c: Context, packageName: String): Boolean = try {
        c.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
