package app.core

import android.content.Context
import app.ray.smartdriver.user.backend.models.Sale

/**
 * The referral state of this install, kept in ReferralPrefs: own promo code, the invite code
 * entered, the free premium it gave, invites and rides counted by the server, the sale offered.
 */
class ReferralManager(context: Context) {
    private val prefs = ReferralPrefs(context.getSharedPreferences("ReferralPrefs", Context.MODE_PRIVATE))

    /** Own promo code to share (from the user backend's init); "" before init. */
    fun getPromoCode(): String = prefs.promoCode

    /** Stores the own promo code, or the account's when [account] is true. */
    fun setPromoCode(code: String, account: Boolean) {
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
}
