/*
 * Holds one subscription's state as a backend sends it. Moshi @Json names map its snake_case JSON
 * keys onto the Kotlin properties. @Parcelize makes it Parcelable, so an instance can be passed
 * inside a Bundle or Intent. The two time fields are millisecond Longs, and price is a Long beside
 * a separate currency string.
 */
package app.ray.billing.play.sources.network.backend.models

import app.ray.smartdriver.user.backend.models.Store
import app.ray.smartdriver.user.backend.models.Purchase

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

/**
 * Only sku and purchaseToken lack defaults, so both must always be given. Any other field left out
 * of a constructor call falls back to false, 0L, "USD", Purchase.Free or null.
 */
@Parcelize
data class SubscriptionStatus(
    @Json(name = "sku") val sku: String,
    @Json(name = "purchase_token") val purchaseToken: String,
    @Json(name = "is_entitlement_active") val isEntitlementActive: Boolean = false,
    @Json(name = "will_renew") val willRenew: Boolean = false,
    @Json(name = "active_until_millisec") val activeUntilMillisec: Long = 0L,
    @Json(name = "is_free_trial") val isFreeTrial: Boolean = false,
    @Json(name = "is_grace_period") val isGracePeriod: Boolean = false,
    @Json(name = "is_account_hold") val isAccountHold: Boolean = false,
    @Json(name = "is_paused") val isPaused: Boolean = false,
    @Json(name = "auto_resume_time_millis") val autoResumeTimeMillis: Long = 0L,
    @Json(name = "price") val price: Long = 0L,
    @Json(name = "currency") val currency: String = "USD",
    @Json(name = "purchase_type") val purchaseType: Purchase = Purchase.Free,
    @Json(name = "play_base_plan_id") val playBasePlanId: String? = null,
    @Json(name = "play_offer_id") val playOfferId: String? = null,
    @Json(name = "store") val store: Store? = null
) : Parcelable
