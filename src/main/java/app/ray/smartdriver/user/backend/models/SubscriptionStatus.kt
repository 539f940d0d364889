/*
 * Holds one subscription's state as decoded from JSON, where each @Json name gives the wire key,
 * and lets it travel through a Parcel. writeToParcel writes the fields in a fixed sequence, and
 * Creator.createFromParcel reads them back in that same sequence, so the two must always change
 * together. CREATOR exposes the Creator as the static field that Android looks for.
 */
package app.ray.smartdriver.user.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * sku, purchaseToken, currency and purchaseType have no defaults and must always be supplied. The
 * other fields fall back to false, 0 or null.
 */
data class SubscriptionStatus(
    @Json(name = "sku") val sku: String,
    @Json(name = "purchase_token") val purchaseToken: String,
    @Json(name = "is_entitlement_active") val isEntitlementActive: Boolean = false,
    @Json(name = "will_renew") val willRenew: Boolean = false,
    @Json(name = "active_until_millisec") val activeUntilMillisec: Long = 0,
    @Json(name = "is_free_trial") val isFreeTrial: Boolean = false,
    @Json(name = "is_grace_period") val isGracePeriod: Boolean = false,
    @Json(name = "is_account_hold") val isAccountHold: Boolean = false,
    @Json(name = "is_paused") val isPaused: Boolean = false,
    @Json(name = "auto_resume_time_millis") val autoResumeTimeMillis: Long = 0,
    @Json(name = "price") val price: Long = 0,
    @Json(name = "currency") val currency: String,
    @Json(name = "purchase_type") val purchaseType: Purchase,
    @Json(name = "play_base_plan_id") val playBasePlanId: String? = null,
    @Json(name = "play_offer_id") val playOfferId: String? = null,
    @Json(name = "store") val store: Store? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sku)
        dest.writeString(purchaseToken)
        // Booleans are written as 1 or 0 and read back as readInt() != 0, so true writes 1 and
        // comes back true.
        dest.writeInt(if (isEntitlementActive) 1 else 0)
        dest.writeInt(if (willRenew) 1 else 0)
        dest.writeLong(activeUntilMillisec)
        dest.writeInt(if (isFreeTrial) 1 else 0)
        dest.writeInt(if (isGracePeriod) 1 else 0)
        dest.writeInt(if (isAccountHold) 1 else 0)
        dest.writeInt(if (isPaused) 1 else 0)
        dest.writeLong(autoResumeTimeMillis)
        dest.writeLong(price)
        dest.writeString(currency)
        // Enums are written by name. On the reading side, Purchase.valueOf throws if the name is
        // not one of its constants.
        dest.writeString(purchaseType.name)
        // These nullable strings are written directly, and readString returns null for them when
        // null was stored.
        dest.writeString(playBasePlanId)
        dest.writeString(playOfferId)
        // The optional store is preceded by a flag. Null writes only 0; otherwise 1 is written,
        // followed by the name. The reader consumes the name only when the flag is non-zero.
        val localStore = store
        if (localStore == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(localStore.name)
        }
    }

    class Creator : Parcelable.Creator<SubscriptionStatus> {
        override fun createFromParcel(source: Parcel): SubscriptionStatus {
            // Arguments are read in writeToParcel's order. The !! reads throw NullPointerException
            // if a null string is found where sku, purchaseToken, currency or the purchase type
            // name is expected.
            return SubscriptionStatus(
                sku = source.readString()!!,
                purchaseToken = source.readString()!!,
                isEntitlementActive = source.readInt() != 0,
                willRenew = source.readInt() != 0,
                activeUntilMillisec = source.readLong(),
                isFreeTrial = source.readInt() != 0,
                isGracePeriod = source.readInt() != 0,
                isAccountHold = source.readInt() != 0,
                isPaused = source.readInt() != 0,
                autoResumeTimeMillis = source.readLong(),
                price = source.readLong(),
                currency = source.readString()!!,
                purchaseType = Purchase.valueOf(source.readString()!!),
                playBasePlanId = source.readString(),
                playOfferId = source.readString(),
                store = if (source.readInt() == 0) null else Store.valueOf(source.readString()!!)
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<SubscriptionStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionStatus> = Creator()
    }
}
