/*
 * Vehicle identification by body number, chassis number or VIN. All three are optional and null by
 * default, so a caller sets just the ones it has. They are parcelled in the fixed order body,
 * chassis, VIN, and the constructor reads them back by position.
 */
package app.ray.smartdriver.osago.insapp.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Identifier(
        @Json(name = "body_number")
        private val bodyNumber: String? = null,
        @Json(name = "chassis_number")
        private val chassisNumber: String? = null,
        @Json(name = "vin")
        private val vin: String? = null
) : Parcelable {

    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    /**
     * Since all three are strings, swapping two writes would exchange the values on read without
     * any error.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(bodyNumber)
        writeString(chassisNumber)
        writeString(vin)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Identifier> = object : Parcelable.Creator<Identifier> {
            override fun createFromParcel(source: Parcel): Identifier = Identifier(source)
            override fun newArray(size: Int): Array<Identifier?> = arrayOfNulls(size)
        }
    }

}
