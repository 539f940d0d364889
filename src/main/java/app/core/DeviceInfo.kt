package app.core

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.view.Display
import android.hardware.display.DisplayManager

/** Facts about the device that the settings screens show or hide rows by. */
object DeviceInfo {

    /** The system restricts this app's background work (battery settings). */
    @JvmStatic
    fun isBackgroundBlocked(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.isBackgroundRestricted
    }

    /** Android reports no panel type; a built-in display with HDR support is taken as OLED. */
    @JvmStatic
    fun hasOledScreen(context: Context): Boolean {
        val dm = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val display = dm.getDisplay(Display.DEFAULT_DISPLAY) ?: return false
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && display.isHdr
    }

    /** Plugged in and charging (ride analytics). */
    @JvmStatic
    fun isCharging(context: Context): Boolean {
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as android.os.BatteryManager
        return bm.isCharging
    }

    /** Battery level in percent (ride analytics). */
    @JvmStatic
    fun batteryLevel(context: Context): Int {
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as android.os.BatteryManager
        return bm.getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    /** A TV device (ride analytics). */
    @JvmStatic
    fun isTelevision(context: Context): Boolean {
        val ui = context.getSystemService(Context.UI_MODE_SERVICE) as android.app.UiModeManager
        return ui.currentModeType == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION
    }

    /** Google Glass, where the main screen hides its phone-only rows. */
    @JvmStatic
    fun isGlass(context: Context): Boolean =
        Build.MODEL.startsWith("Glass") || context.packageManager.hasSystemFeature("com.google.android.glass")

    /** A Yandex-made device (phone or car unit), which gets every premium feature offered. */
    @JvmStatic
    fun isYandexDevice(context: Context): Boolean = Build.MANUFACTURER.equals("Yandex", ignoreCase = true)
    /** A short screen (under 640dp high): the paywall drops its third argument there. */
    @JvmStatic
    fun isSmallScreen(context: Context): Boolean = context.resources.configuration.screenHeightDp < 640

    /** Starting the app from the background (boot, Bluetooth) works before Android 10 only. */
    @JvmStatic
    fun isQuickLaunchAvailable(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    /** The device's total RAM in MB. */
    fun getRamMb(context: Context): Long {
        val info = android.app.ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager).getMemoryInfo(info)
        return info.totalMem / 1024 / 1024
    }
}
