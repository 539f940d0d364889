package app.ray.smartdriver.user.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
* Logout request
*
* @param userId
* @param deviceId
*/
@Parcelize
data class LogoutRequest (

    @Json(name = "user_id")
    val userId: String,

    @Json(name = "device_id")
    val deviceId: String

) : Parcelable
