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
}
