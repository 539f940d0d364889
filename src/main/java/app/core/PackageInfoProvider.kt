package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/** The ids of this device and installation that the backends' device id is made from. */
class PackageInfoProvider(private val context: Context?) {
    /** The device's Android id, which stays for this app and signing key. */
    @SuppressLint("HardwareIds")
    fun getId(c: Context): String =
        Settings.Secure.getString((context ?: c).contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
