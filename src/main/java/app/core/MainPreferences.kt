package app.core

import android.content.Context

/**
 * The main screen's own stored values: the app rating the user gave, whether a ride end was
 * recorded, and the referral card's shared and remind-later marks.
 */
class MainPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("main", Context.MODE_PRIVATE)

    fun getRate(): Float = prefs.getInt("rate", 0).toFloat()

    fun setRate(value: Int) = prefs.edit().putInt("rate", value).apply()

    var isRideEndSaved: Boolean
        get() = prefs.getBoolean("rideEndSaved", false)
        set(value) = prefs.edit().putBoolean("rideEndSaved", value).apply()

    var isReferralShared: Boolean
        get() = prefs.getBoolean("referralShared", false)
        set(value) = prefs.edit().putBoolean("referralShared", value).apply()

    var referralRemindTime: Long
        get() = prefs.getLong("referralRemindTime", 0L)
        set(value) = prefs.edit().putLong("referralRemindTime", value).apply()
}
