/*
 * Moshi adapter storing a ByteArray as its UTF-8 text, not Base64.
 */
package app.ray.smartdriver.detection.mobile.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ByteArrayAdapter {

    @FromJson
    public fun fromJson(data: String) : ByteArray {
        return data.toByteArray()
    }

    @ToJson
    public fun toJson(data: ByteArray) : String {
        // Bytes that aren't valid UTF-8 become replacement characters.
        return  String(data)
    }
}
