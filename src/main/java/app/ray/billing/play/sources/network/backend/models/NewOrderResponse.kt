/*
 * Moshi-mapped reply to an order request, holding the new order id or an error code and message.
 */
package app.ray.billing.play.sources.network.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * If a key is absent, orderId stays null, errorCode becomes 0 and errorMessage becomes empty.
 */
@Parcelize
data class NewOrderResponse(
    @Json(name = "order_id")
    val orderId: String? = null,

    @Json(name = "error_code")
    val errorCode: Long? = 0L,

    @Json(name = "error_message")
    val errorMessage: String? = ""
) : Parcelable
