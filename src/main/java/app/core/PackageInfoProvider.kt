package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.provider.Settings

/** The ids of this device and installation that the backends' device id is made from. */
class PackageInfoProvider(private val context: Context?) {
    /** The device's Android id, which stays for this app and signing key. */
    @SuppressLint("HardwareIds")
    fun getId(c: Context): String =
        Settings.Secure.getString((context ?: c).contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    companion object {
        /** This app's package info (version name and code). */
        fun getPackageInfo(c: Context): PackageInfo = c.packageManager.getPackageInfo(c.packageName, 0)
    }
}
