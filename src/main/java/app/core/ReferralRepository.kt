package app.core

/** The user's and the account's promo codes, as the account and billing managers read and keep them. */
interface ReferralRepository {
    fun getPromoCode(): String

    /** [account]: the code is the account's own (true) or this installation's (false). */
    fun setPromoCode(code: String, account: Boolean)
}
