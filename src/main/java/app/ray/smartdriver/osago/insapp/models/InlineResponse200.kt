/*
 * Wraps a VehicleResponse decoded from the "data" key so it can be parcelled. A 0 or 1 flag marks
 * whether data is present. When present, the nested object writes itself and is read back through
 * the creator that parcelableCreator returns for VehicleResponse.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json

data class InlineResponse200(
        @Json(name = "data")
        val data: VehicleResponse?
) : Parcelable {
    constructor(source: Parcel) : this(
            if (source.readInt() == 0) null else parcelableCreator<VehicleResponse>().createFromParcel(source)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (data == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The nested object writes into this same parcel, so the constructor must read it
            // immediately after the flag.
            data.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InlineResponse200> = object : Parcelable.Creator<InlineResponse200> {
            override fun createFromParcel(source: Parcel): InlineResponse200 = InlineResponse200(source)
            override fun newArray(size: Int): Array<InlineResponse200?> = arrayOfNulls(size)
        }
    }
}
