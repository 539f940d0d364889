/*
 * Parcelable code and name pair with value equality; both fields default to empty strings and may
 * be null.
 */
package app.ray.smartdriver.osago.form

import android.os.Parcel
import android.os.Parcelable

class Purpose(val code: String? = "", val name: String? = "") : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(name)
    }

    /**
     * Reads code then name, the order writeToParcel writes them in.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares code and name; hashCode combines the same two fields, so equal purposes hash
        // alike.
        if (other !is Purpose) return false
        if (code != other.code) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        var result = code?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Purpose(code=$code, name=$name)"
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Purpose> {
            override fun createFromParcel(source: Parcel): Purpose = Purpose(source)
            // Returning Array<Purpose?> lets arrayOfNulls fill the array with nulls of the
            // requested size.
            override fun newArray(size: Int): Array<Purpose?> = arrayOfNulls(size)
        }
    }


}
