/*
 * Sends the stored install referrer to analytics once and may redeem a promo code found in it. The
 * referrer's utm parameters and "code" are split out into a map, sent as user properties, and then
 * marked as sent. When putParam finds "code", it first awaits setPromoCode, which activates the
 * code with the backend only if no promo code is saved yet. On a successful activation it saves
 * the referral status and sends an analytics event.
 */
package app.ray.smartdriver.analytics

import android.content.Context
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import app.ray.smartdriver.user.backend.User
import app.ray.smartdriver.user.backend.models.ReferralActivateRequest
import app.core.AppContainer
import app.core.AccountIdProvider
import app.ray.smartdriver.user.backend.models.Sale
import app.core.Logger2
import app.core.Settings2

abstract class InstallReceiver {
    companion object {
        val appLink get() = "smartdriver.app.link"

        suspend fun logInstallRefererToAmplitude(context: Context) {
            val accessor = Settings2.get(context)
            val referrer = accessor.referrer
            // The "installReferrerSent" flag is written only after updateUserProperties returns.
            // If anything throws before that, the flag stays unset and the next call tries again.
            if (accessor.isReferrerSent || referrer.isBlank()) {
                return
            }

            val prefs = HashMap<String, Any?>().apply {
                putParam(context, this, referrer, "utm_source")
                putParam(context, this, referrer, "utm_medium")
                putParam(context, this, referrer, "utm_content")
                putParam(context, this, referrer, "utm_campaign")
                putParam(context, this, referrer, "code")
            }
            AppContainer.analytics.updateUserProperties(prefs)

            accessor.edit().putBoolean("installReferrerSent", true).apply()

            Logger2.info("InstallReceiver", "Log referer to Amplitude: $referrer")
        }

        // Takes the value of `key` from the referrer query string, up to the next '&'
        suspend fun putParam(context: Context, prefs: HashMap<String, Any?>, referrer: String, key: String) {
            // Only the first occurrence of "key=" is used, and its value runs to the next '&' or
            // to the end. Example: in "utm_source=ads&code=AB12" with key "code", start is 20 and
            // no '&' follows, so the value is "AB12". A key that does not appear leaves the map
            // unchanged.
            val search = "$key="
            if (!referrer.contains(search)) {
                return
            }
            val start = referrer.indexOf(search) + search.length
            val end = referrer.indexOf("&", start)
            val value = if (end == -1) {
                referrer.substring(start)
            } else {
                referrer.substring(start, end)
            }
            prefs[key] = value
            if (key == "code") {
                setPromoCode(context, value)
            }

            Logger2.info("InstallReceiver", "Log $key=$value to Amplitude")
        }

        suspend fun setPromoCode(context: Context, promoCode: String) {
            val currentPromoCode = AppContainer.referral.getPromoCode()
            // A blank code, or any saved promo code, skips the backend call, so a referrer cannot
            // replace an existing code.
            if (promoCode.isBlank() || currentPromoCode.isNotBlank()) {
                return
            }
            val info = AccountIdProvider.getAccountId(context, AppContainer.account)
            // trip is true when the stored trip-statistics duration is greater than zero.
            val trip = StatisticsPrefs.accessor.forContext(context).duration > 0

            val response = User.activate(
                context,
                info,
                User.getDeviceId(context),
                promoCode,
                ReferralActivateRequest.Status.PromoCode,
                trip,
                "При установке",
                ""
            )

            // A null response or a nonzero errorCode saves nothing and sends no event. On success,
            // missing fields fall back to the entered code, zeros and Sale.Empty.
            if (response?.errorCode == 0L) {
                AppContainer.referral.saveStatus(response.invite ?: promoCode, response.premiumEndTime ?: 0L,
                    response.invites ?: 0L, response.rides ?: 0L, response.sale ?: Sale.Empty)

                AnalyticsHelper.sendPromoCodeEvent(promoCode, "InstallReceiver")
            }
        }
    }
}
