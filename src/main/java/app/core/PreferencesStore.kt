package app.core

import android.content.Context
import android.content.SharedPreferences

/** Activation-push state (detection sessions, bonded car device, timer), in the "ActivationPrefs" file. */
class PreferencesStore(val prefs: SharedPreferences) {
    fun editor(): SharedPreferences.Editor = prefs.edit()

    /** Activity-detection sessions started so far. */
    val count: Int get() = prefs.getInt(CountKey, 0)

    /** Start of the running activity-detection session (epoch ms); 0 when none runs. */
    val lastStart: Long get() = prefs.getLong(LastStartKey, 0L)

    /** The Bluetooth device bonded while detection is required; "" when none. */
    val bondedDeviceAddress: String get() = prefs.getString(BondedDeviceKey, "") ?: ""

    companion object {
        const val CountKey = "activityDetectionCount"
        const val LastStartKey = "activityDetectionStart"
        const val BondedDeviceKey = "bondedDeviceAddress"
        const val StopReasonKey = "stopReason"
        const val TimerKey = "timerStart"
        const val ActivatedKey = "activated"
        const val InstallTimeKey = "installTime"
        const val LaunchCountKey = "launchCount"
        const val FromKey = "from"
        const val EnabledKey = "enabled"
        const val DistanceKey = "distance"

        @JvmStatic
        fun of(context: Context): PreferencesStore {
            val store = PreferencesStore(context.getSharedPreferences("ActivationPrefs", Context.MODE_PRIVATE))
            if (!store.prefs.contains(InstallTimeKey))
                store.editor().putLong(InstallTimeKey, System.currentTimeMillis()).apply()
            return store
        }

        @JvmStatic
        fun get(context: Context): PreferencesStore = of(context)
    }
}
