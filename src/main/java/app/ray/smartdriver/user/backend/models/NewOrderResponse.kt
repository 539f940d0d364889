package app.ray.smartdriver.user.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
* Order creation details
*
* @param orderId Created order id
* @param errorCode
* @param errorMessage
*/
@Parcelize
data class NewOrderResponse (

    /* Created order id */
    @Json(name = "order_id")
    val orderId: String? = null,

    @Json(name = "error_code")
    val errorCode: Long? = 0,

    @Json(name = "error_message")
    val errorMessage: String? = ""

) : Parcelable
