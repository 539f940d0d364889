package app.core

/** Whether a friend's referral code may still be activated on this install. */
object ReferralActivation {
    /** Only while no invite code has been used ([usedCode] is the one stored, "" when none). */
    fun isAvailable(usedCode: String?): Boolean = usedCode.isNullOrBlank()
}
