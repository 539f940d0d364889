package app.core

import app.ray.billing.play.BuyError

/** Texts of billing errors for analytics. */
object BuyErrors {
    /** The error's name, e.g. "UserCanceled", with the sync error it wraps. */
    @JvmStatic
    fun describe(error: BuyError): String = error.toString()
}
