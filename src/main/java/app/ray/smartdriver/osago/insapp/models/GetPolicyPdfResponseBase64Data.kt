/*
 * Payload of the base64 PDF response, holding the file text under the "file" key. Its parcel form
 * is one possibly null string that the constructor reads back in the same slot.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class GetPolicyPdfResponseBase64Data(
        @Json(name = "file")
        val file: String?
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Only this one string is written, so the object fits inside the parent's parcel right
        // after its presence flag.
        writeString(file)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetPolicyPdfResponseBase64Data> = object : Parcelable.Creator<GetPolicyPdfResponseBase64Data> {
            override fun createFromParcel(source: Parcel): GetPolicyPdfResponseBase64Data = GetPolicyPdfResponseBase64Data(source)
            override fun newArray(size: Int): Array<GetPolicyPdfResponseBase64Data?> = arrayOfNulls(size)
        }
    }
}
