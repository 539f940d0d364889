package app.ray.billing.play.sources.network.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * This class holds the currency rates returned by the backend.
 *
 * @param updateTimestampInMilliseconds timestamp in milliseconds when currency rates have been updated last time
 * @param baseCurrency base currency to which the currencies in [rates] are mapped
 * @param rates map of currency rates to the base currency where keys are currency codes
 *
 */

@Parcelize
data class CurrencyRateResponse(
        @Json(name = "update_timestamp_in_milliseconds") val updateTimestampInMilliseconds: Long? = 0,
        @Json(name = "base_currency") val baseCurrency: String? = "",
        @Json(name = "rates") val rates: Map<String, Float>? = null
) : Parcelable
