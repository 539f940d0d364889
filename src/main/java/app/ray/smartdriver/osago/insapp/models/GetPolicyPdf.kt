/*
 * Request body naming a calculation and whether its policy PDF should come back as base64 text or
 * as a file. It can also be parcelled.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class GetPolicyPdf(
        @Json(name = "calc_id")
        private val calcId: String,
        @Json(name = "response_type")
        private val responseType: ResponseType
) : Parcelable {

    /**
     * Both values are written as non-null strings, so the !! reads hold. valueOf throws if the
     * stored name matches no constant.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            ResponseType.valueOf(source.readString()!!)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(calcId)
        // The enum is stored by its constant name, such as "Base64", not by its lowercase value.
        writeString(responseType.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetPolicyPdf> = object : Parcelable.Creator<GetPolicyPdf> {
            override fun createFromParcel(source: Parcel): GetPolicyPdf = GetPolicyPdf(source)
            override fun newArray(size: Int): Array<GetPolicyPdf?> = arrayOfNulls(size)
        }
    }

    enum class ResponseType(val value: String) {
        @Json(name = "base64")
        Base64("base64"),
        @Json(name = "file")
        File("file")
    }

}
