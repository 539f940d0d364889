package app.ray.billing.play.sources.network.backend.models

import app.ray.smartdriver.user.backend.models.Store
import app.ray.smartdriver.user.backend.models.Purchase

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
* This class holds the status of an in-app purchase.
* [sku] represents SKU for the IAP
* [purchaseToken] unique purchase token
* [isEntitlementActive] sets if the entitlement for a purchase currently is active
* [price] price of the purchase
* [currency] currency of the price
*/
@Parcelize
data class InAppStatus(
        @Json(name = "sku") val sku: String,
        @Json(name = "purchase_token") val purchaseToken: String,
        @Json(name = "is_entitlement_active") val isEntitlementActive: Boolean = false,
        @Json(name = "price") val price: Long = 0,
        @Json(name = "currency") val currency: String = "USD",
        @Json(name = "purchase_type") val purchaseType: Purchase = Purchase.Free,
        @Json(name = "store") val store: Store? = null
) : Parcelable
