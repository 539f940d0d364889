package app.core

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Process
import java.util.Locale

// Overlay ("draw over other apps") permission on vendors whose system check misreports it
class OverlayPermission {

    // Xiaomi's MIUI keeps the overlay permission in its own app-op state
    fun usesCustomCheck(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            Build.MANUFACTURER.orEmpty().lowercase(Locale.ENGLISH) == "xiaomi"

    fun hasPermission(context: Context): Boolean {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return ops.checkOpNoThrow(
            AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), context.packageName
        ) == AppOpsManager.MODE_ALLOWED
    }

    companion object {
        @JvmField
        val instance = OverlayPermission()
    }
}
