package app.core

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.ray.smartdriver.activation.push.logic.ActivationPushWorker
import app.ray.smartdriver.activation.push.trigger.BluetoothListener
import java.util.concurrent.TimeUnit

/**
 * When to nudge a user who has not had a ride yet (not activated): a timer after the charger is
 * connected (ActivationPushWorker), or a car Bluetooth device plus activity recognition.
 */
object ActivationSettings {
    private const val WORK_NAME = "ActivationPush"
    private const val TIMER_MINUTES = 30L

    fun isActivated(prefs: PreferencesStore): Boolean = prefs.prefs.getBoolean(PreferencesStore.ActivatedKey, false)

    /** The first real ride: no more activation pushes. */
    fun activate(context: Context, prefs: PreferencesStore) {
        prefs.editor().putBoolean(PreferencesStore.ActivatedKey, true).apply()
        stopTimer(context)
    }

    fun daysSinceInstall(prefs: PreferencesStore): Long =
        TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - prefs.prefs.getLong(PreferencesStore.InstallTimeKey, System.currentTimeMillis()))

    fun launchCount(prefs: PreferencesStore): Int = prefs.prefs.getInt(PreferencesStore.LaunchCountKey, 0)

    fun rideCount(prefs: PreferencesStore): Int = if (isActivated(prefs)) 1 else 0

    /** An activation push opened the main screen from [from]. */
    fun saveFrom(prefs: PreferencesStore, from: String) {
        prefs.editor().putString(PreferencesStore.FromKey, from)
            .putInt(PreferencesStore.LaunchCountKey, launchCount(prefs) + 1).apply()
    }

    fun isEnabled(prefs: PreferencesStore): Boolean = prefs.prefs.getBoolean(PreferencesStore.EnabledKey, true)

    fun getDistance(prefs: PreferencesStore): Int = prefs.prefs.getInt(PreferencesStore.DistanceKey, 0)

    /** Not activated, pushes on, notifications allowed and no ride running. */
    fun canShowNotification(context: Context, fromTimer: Boolean): Boolean {
        val prefs = PreferencesStore.of(context)
        if (isActivated(prefs) || !isEnabled(prefs)) return false
        if (fromTimer && getTimerValue(context) == 0L) return false
        if (AppContainer.manager?.isRunning == true) return false
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /** A reason to think the user is in a car was seen (car-like device name, vehicle motion). */
    fun shouldShowNotification(context: Context): Boolean =
        canShowNotification(context, false) &&
            !PreferencesStore.of(context).prefs.getString(PreferencesStore.StopReasonKey, "").isNullOrBlank()

    fun saveStopReason(context: Context, reason: String) {
        PreferencesStore.of(context).editor().putString(PreferencesStore.StopReasonKey, reason).apply()
    }

    /** Activity recognition is worth running: a notification could still be shown. */
    fun isRecognitionRequired(context: Context): Boolean = canShowNotification(context, false)

    /** An activity-detection session runs (ActivityBroadcast started it). */
    fun isRecognitionEnabled(context: Context): Boolean = PreferencesStore.of(context).lastStart != 0L

    fun isBonded(storage: PreferencesStore): Boolean = storage.bondedDeviceAddress.isNotBlank()

    fun isTimedOut(storage: PreferencesStore): Boolean {
        val start = storage.lastStart
        return start != 0L && System.currentTimeMillis() - start > BluetoothListener.detectionTimeout
    }

    /** Remembers the car device; "" forgets it, and the reason seen with it. */
    fun saveBonded(context: Context, address: String) {
        val editor = PreferencesStore.of(context).editor().putString(PreferencesStore.BondedDeviceKey, address)
        if (address.isEmpty()) editor.putString(PreferencesStore.StopReasonKey, "")
        editor.apply()
    }

    fun getSessionStart(prefs: PreferencesStore): Long = prefs.lastStart

    /** The charger timer is worth starting: a notification could still be shown. */
    fun needsDrivingAppCheck(context: Context): Boolean = canShowNotification(context, false)

    /** Start of the charger timer (epoch ms); 0 when none runs. */
    fun getTimerValue(context: Context): Long = PreferencesStore.of(context).prefs.getLong(PreferencesStore.TimerKey, 0L)

    fun startTimer(context: Context) {
        PreferencesStore.of(context).editor().putLong(PreferencesStore.TimerKey, System.currentTimeMillis()).apply()
        val request = OneTimeWorkRequestBuilder<ActivationPushWorker>()
            .setInitialDelay(TIMER_MINUTES, TimeUnit.MINUTES)
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
    }

    fun stopTimer(context: Context) {
        PreferencesStore.of(context).editor().putLong(PreferencesStore.TimerKey, 0L).apply()
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
    }
}
