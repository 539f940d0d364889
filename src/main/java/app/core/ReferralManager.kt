package app.core

import android.content.Context
import app.ray.smartdriver.user.backend.models.Sale

/**
 * The referral state of this install, kept in ReferralPrefs: own promo code, the invite code
 * entered, the free premium it gave, invites and rides counted by the server, the sale offered.
 */
class ReferralManager(context: Context) : ReferralRepository {
    private val prefs = ReferralPrefs(context.getSharedPreferences("ReferralPrefs", Context.MODE_PRIVATE))

    /** Own promo code to share (from the user backend's init); "" before init. */
    override fun getPromoCode(): String = prefs.promoCode

    /** Stores the own promo code, or the account's when [account] is true. */
    override fun setPromoCode(code: String, account: Boolean) {
        val key = if (account) ReferralPrefs.accountPromoCodeKey else ReferralPrefs.promoCodeKey
        prefs.openEditor().putString(key, code).apply()
    }

    /** The invite code this user entered; "" when none. */
    fun getInviteCode(): String = prefs.invitePromoCode

    /** The end of the free premium given by referrals, epoch ms; 0 when none. */
    fun expiryMillis(): Long = prefs.freePremiumEndTime

    /** True while the free premium given by referrals has not ended. */
    fun isActive(): Boolean = expiryMillis() > System.currentTimeMillis()

    fun currentSale(): Sale = Sale.values().getOrElse(prefs.sale.toInt()) { Sale.Empty }

    fun getInvites(): Long = prefs.invites

    fun getRides(): Long = prefs.rides

    /** Stores the referral status the user backend answered. */
    fun saveStatus(invite: String, endTime: Long, invites: Long, rides: Long, sale: Sale) {
        prefs.openEditor()
            .putString(ReferralPrefs.invitePromoCodeKey, invite)
            .putLong(ReferralPrefs.freePremiumEndTimeKey, endTime)
            .putLong(ReferralPrefs.invitesKey, invites)
            .putLong(ReferralPrefs.ridesKey, rides)
            .putLong(ReferralPrefs.saleKey, sale.ordinal.toLong())
            .putLong(ReferralPrefs.lastStatusUpdateKey, System.currentTimeMillis())
            .apply()
    }

    fun setMarketing(marketing: String?) {
        prefs.openEditor().putString(ReferralPrefs.invitePromoCodeMarketingKey, marketing).apply()
    }

    /** Forgets the referral state (log out). */
    fun reset() {
        prefs.openEditor().clear().apply()
    }

    /** Stores when the referral premium status was last shown to the user. */
    fun markShown(time: Long) {
        prefs.openEditor().putLong(ReferralPrefs.lastProgressNotificationSeenTimeKey, time).apply()
    }

    /** Stores when the end of the referral premium was last checked with the user. */
    fun markChecked(time: Long) {
        prefs.openEditor().putLong(ReferralPrefs.lastEndNotificationSeenTimeKey, time).apply()
    }

    /** Whether the invite code was activated by a ride. */
    fun isActivated(): Boolean = prefs.invitePromoCodeRide

    fun setActivated(activated: Boolean) {
        prefs.openEditor().putBoolean(ReferralPrefs.invitePromoCodeRideKey, activated).apply()
    }

    /** Stores when the referral status was last fetched; 0 makes the next check fetch it again. */
    fun setReferralTime(time: Long) {
        prefs.openEditor().putLong(ReferralPrefs.lastStatusUpdateKey, time).apply()
    }

    /** Stores the end of the free premium given by referrals (epoch ms), as a referral push tells it. */
    fun setFreePremiumEnd(time: Long) {
        prefs.openEditor().putLong(ReferralPrefs.freePremiumEndTimeKey, time).apply()
    }

    /** The referral dialog of the main screen is due: the rules changed, and this is not the first launch. */
    fun needShowReferralDialog(launchCount: Int): Boolean =
        launchCount > 1 && prefs.prefs.getBoolean(ReferralPrefs.showRulesChangeKey, false)

    /** Whether this install's referral session is on (MainViewModel.enableSessionFlag). */
    var sessionEnabled: Boolean
        get() = prefs.prefs.getBoolean("sessionEnabled", false)
        set(value) = prefs.openEditor().putBoolean("sessionEnabled", value).apply()
}
