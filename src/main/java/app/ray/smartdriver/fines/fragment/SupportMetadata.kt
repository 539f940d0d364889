/*
 * Carries a String-to-String map across Parcel boundaries. writeToParcel writes the entry count
 * followed by alternating keys and values, and CREATOR reads them back in that order, so the two
 * must change together.
 */
package app.ray.smartdriver.fines.fragment

import android.os.Parcel
import android.os.Parcelable

data class SupportMetadata(
    val values: HashMap<String, String> = HashMap()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val size = values.size
        parcel.writeInt(size)
        for (entry in values.entries) {
            parcel.writeString(entry.key)
            parcel.writeString(entry.value)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SupportMetadata> =
            object : Parcelable.Creator<SupportMetadata> {
                override fun createFromParcel(parcel: Parcel): SupportMetadata {
                    val size: Int = parcel.readInt()
                    // Presizes the map with the written count. For a Parcel holding 2, then a, 1,
                    // b, 2, this rebuilds {a=1, b=2}.
                    val elements = HashMap<String, String>(size)
                    for (i in 0 until size) {
                        elements[parcel.readString()!!] = parcel.readString()!!
                    }
                    return SupportMetadata(elements)
                }

                override fun newArray(size: Int): Array<SupportMetadata?> {
                    return arrayOfNulls<SupportMetadata>(size)
                }
            }
    }
}
