/*
 * Holds the insurer list that Moshi decodes from the "insurers" key and lets it travel through an
 * Android Parcel. The secondary constructor reads back exactly what writeToParcel writes, in the
 * same order. Each element goes through InsureCompany's own parcel format, so both sides must
 * change together.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class GetInsurersResponseData(
        @Json(name = "insurers")
        val insurers: List<InsureCompany>?
) : Parcelable {
    // A null list is written as 0; otherwise 1, the size and each company in turn
    constructor(source: Parcel) : this(
            if (source.readInt() == 0) null else {
                val size = source.readInt()
                // The list is presized to the count read from the parcel, so an empty list is
                // written as 1 then 0 and comes back empty rather than null.
                val list = ArrayList<InsureCompany>(size)
                repeat(size) {
                    list.add(InsureCompany.CREATOR.createFromParcel(source))
                }
                list
            }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (insurers == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(insurers.size)
            for (company in insurers) {
                // Each company writes its fields straight into this parcel with no per-element
                // flag, so the reader relies on the size alone.
                company.writeToParcel(this, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetInsurersResponseData> = object : Parcelable.Creator<GetInsurersResponseData> {
            override fun createFromParcel(source: Parcel): GetInsurersResponseData = GetInsurersResponseData(source)
            override fun newArray(size: Int): Array<GetInsurersResponseData?> = arrayOfNulls(size)
        }
    }
}
