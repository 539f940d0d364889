/*
 * Extends the document with car, region, driver-name and insurance-display fields plus a list
 * index, and stays Parcelable by writing its own fields after the base ones. Subclasses read a
 * parcel through this class's parcel constructor and then read their own fields, so writing and
 * reading must follow the same sequence at every level.
 */
package app.ray.smartdriver.fines.model

import android.os.Parcel
import android.os.Parcelable

open class DocInfoAdv(
    type: String?, number: String?, name: String?, var carId: String?, var regionId: String?,
    var carDriverName: String?, var isOsagoShow: Boolean, var osagoDate: String?
) : DocInfo(type, number, name) {
    /**
     * Stays at -1 unless the constructor that takes an index is used.
     */
    var index: Int = DEF_INDEX

    constructor(
        type: String?, number: String?, name: String?, carId: String?, regionId: String?,
        carDriverName: String?, osagoShow: Boolean, osagoDate: String?, index: Int
    ) : this(type, number, name, carId, regionId, carDriverName, osagoShow, osagoDate) {
        this.index = index
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        // The base fields are checked first, and only then are the added string fields compared.
        if (!super.equals(other)) return false

        other as DocInfoAdv

        if (carId != other.carId) return false
        if (regionId != other.regionId) return false
        if (carDriverName != other.carDriverName) return false
        if (osagoDate != other.osagoDate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (carId?.hashCode()?:0)
        result = 31 * result + (regionId?.hashCode()?:0)
        result = 31 * result + (carDriverName?.hashCode()?:0)
        result = 31 * result + (osagoDate?.hashCode()?:0)
        return result
    }

    fun setDriverName(driverName: String?) {
        this.carDriverName = driverName
    }

    // the remaining fields are read in the order writeToParcel writes them
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        false,
        "") {
        // osagoDate was passed to the primary constructor as an empty string and is replaced here;
        // the show flag is read back from a single byte, where any nonzero value means true.
        osagoDate = parcel.readString()
        isOsagoShow = parcel.readByte() != 0.toByte()
        index = parcel.readInt()
    }

    /**
     * super writes type, number and name first, and the parcel constructor reads these as its
     * first three strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(carId)
        parcel.writeString(regionId)
        parcel.writeString(carDriverName)
        parcel.writeString(osagoDate)
        parcel.writeByte(if (isOsagoShow) 1 else 0)
        parcel.writeInt(index)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocInfoAdv> {
            override fun createFromParcel(parcel: Parcel): DocInfoAdv {
                return DocInfoAdv(parcel)
            }

            override fun newArray(size: Int): Array<DocInfoAdv?> {
                return arrayOfNulls(size)
            }
        }
        const val DEF_INDEX:Int = -1

        /**
         * Builds an entry of type DOC_VU_TYPE with empty car, region, driver-name and date
         * strings, the show flag off, and the given index.
         */
        fun createDriver(number: String?, name: String?, index: Int) : DocInfoAdv {
            return DocInfoAdv(DOC_VU_TYPE, number, name, "", "", "", false, "",index)
        }
    }


}
