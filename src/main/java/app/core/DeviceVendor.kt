package app.core

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/** Vendor facts the start button checks: autostart and battery restrictions, the MIUI version. */
object DeviceVendor {
    private val vendor get() = Build.MANUFACTURER.lowercase()

    @JvmStatic
    fun isHuawei(): Boolean = vendor == "huawei" || vendor == "honor"

    /** Vendors whose battery saver stops background apps unless the user exempts them. */
    @JvmStatic
    fun hasBatteryRestrictions(): Boolean = vendor in setOf("samsung", "oneplus", "meizu", "asus", "nokia")

    /** Vendors that keep apps from starting in the background until the user allows it. */
    @JvmStatic
    fun isAutoStartRestricted(): Boolean = vendor in setOf("xiaomi", "oppo", "vivo", "letv")

    /** The vendor's autostart screen, or the app's details screen where none is known. */
    @JvmStatic
    fun autoStartSettingsIntent(context: Context): Intent {
        val component = when (vendor) {
            "xiaomi" -> ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
            "oppo" -> ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")
            "vivo" -> ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
            else -> null
        }
        val intent = component?.let { Intent().setComponent(it) }
        if (intent != null && intent.resolveActivity(context.packageManager) != null) return intent
        return Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
    }

    /** The MIUI major version (ro.miui.ui.version.name, e.g. "V12" gives 12); 0 off MIUI. */
    @JvmStatic
    fun miuiVersion(): Int = try {
        val name = Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java)
            .invoke(null, "ro.miui.ui.version.name") as String?
        name?.removePrefix("V")?.toIntOrNull() ?: 0
    } catch (e: Exception) {
        0
    }
}
