package app.ray.smartdriver.user.backend.models

import com.squareup.moshi.Json

/**
 * Cities that match the input; errorCode 0 is success.
 */
data class SuggestCityResponse (
    @Json(name = "cities"          ) val cities       : List<SuggestCity>? = null,
    @Json(name = "error_code"      ) val errorCode    : Int = 0,
    @Json(name = "error_message"   ) val errorMessage : String? = null
)
