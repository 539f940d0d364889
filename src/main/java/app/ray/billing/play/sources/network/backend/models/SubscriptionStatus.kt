package app.ray.billing.play.sources.network.backend.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.core.vr3

@Parcelize
data class SubscriptionStatus(
    @vr3(name = "sku") val sku: String,
    @vr3(name = "purchase_token") val purchaseToken: String,
    @vr3(name = "is_entitlement_active") val isEntitlementActive: Boolean = false,
    @vr3(name = "will_renew") val willRenew: Boolean = false,
    @vr3(name = "active_until_millisec") val activeUntilMillisec: Long = 0L,
    @vr3(name = "is_free_trial") val isFreeTrial: Boolean = false,
    @vr3(name = "is_grace_period") val isGracePeriod: Boolean = false,
    @vr3(name = "is_account_hold") val isAccountHold: Boolean = false,
    @vr3(name = "is_paused") val isPaused: Boolean = false,
    @vr3(name = "auto_resume_time_millis") val autoResumeTimeMillis: Long = 0L,
    @vr3(name = "price") val price: Long = 0L,
    @vr3(name = "currency") val currency: String = "USD",
    @vr3(name = "purchase_type") val purchaseType: Purchase = Purchase.Free,
    @vr3(name = "play_base_plan_id") val playBasePlanId: String? = null,
    @vr3(name = "play_offer_id") val playOfferId: String? = null,
    @vr3(name = "store") val store: Store? = null
) : Parcelable
