/*
 * Moshi-mapped purchase status reply with an error code and optional lists of subscription and
 * in-app statuses.
 */
package app.ray.billing.play.sources.network.backend.models

import app.ray.smartdriver.user.backend.models.PurchaseErrorCode

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * errorCode is non-null and has no default, so the error_code key must be present, while absent
 * lists stay null.
 */
@Parcelize
data class PurchaseResponse(
    @Json(name = "error_code")
    val errorCode: PurchaseErrorCode,

    @Json(name = "subscriptions")
    val subscriptions: List<SubscriptionStatus>? = null,

    @Json(name = "inapps")
    val inapps: List<InAppStatus>? = null,
) : Parcelable
