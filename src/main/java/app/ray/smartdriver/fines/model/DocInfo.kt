/*
 * Holds a document's type, number and display name and passes it between Android components as a
 * Parcelable. Equality and hashing use all three fields, while isEqualDocNumberAndType ignores the
 * name.
 */
package app.ray.smartdriver.fines.model

import android.os.Parcel
import android.os.Parcelable

open class DocInfo(type: String?, number: String?, name: String?) : Parcelable {
    var type: String? = null
    var number: String? = null
    var name: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because javaClass is compared, a DocInfo never equals a subclass instance, even when all
        // three fields match.
        if (other == null || javaClass != other.javaClass) return false

        other as DocInfo

        if (type != other.type) return false
        if (number != other.number) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field contributes 0, so a document whose three fields are all null hashes to
        // 0.
        var result = type?.hashCode()?:0
        result = 31 * result + (number?.hashCode()?:0)
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    /**
     * Unlike equals, this skips both the name and the class check, so a subclass instance with the
     * same type and number still matches.
     */
    fun isEqualDocNumberAndType(docInfo: DocInfo?): Boolean {
        if (this === docInfo) return true
        if (docInfo == null) return false
        if (type != docInfo.type) return false
        if (number != docInfo.number) return false

        return true
    }

    /**
     * The three strings are read in argument order, which must match the order writeToParcel
     * writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(number)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocInfo> {
            override fun createFromParcel(parcel: Parcel): DocInfo {
                return DocInfo(parcel)
            }

            override fun newArray(size: Int): Array<DocInfo?> {
                return arrayOfNulls(size)
            }
        }
        const val DOC_VU_TYPE = "1"
        const val DOC_STS_TYPE = "2"
        const val DOC_ORDER_TYPE = "3"
    }

    /**
     * This block sits after the property initializers, so the constructor values replace the
     * nulls; if it were placed above them, the fields would be reset to null.
     */
    init {
        this.type = type
        this.number = number
        this.name = name
    }
}
