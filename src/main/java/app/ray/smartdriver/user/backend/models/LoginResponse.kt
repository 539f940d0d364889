package app.ray.smartdriver.user.backend.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
* Login result
*
* @param errorCode
* @param errorMessage
*/
@Parcelize
data class LoginResponse (

    @Json(name = "error_code")
    val errorCode: Int? = 0,

    @Json(name = "error_message")
    val errorMessage: String? = ""

) : Parcelable
