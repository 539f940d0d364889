/*
 * Adds driving experience and licence fields to Person, and keeps equals, hashCode and the Parcel
 * form in step with those five fields. writeToParcel writes the parent's data first, then the own
 * fields. The Parcel constructor reads them back in the same order through readFromParcel and the
 * OsagoViewModel date helpers. A new field therefore has to go in at the same position in both.
 * status takes no part in equality or hashing.
 */
package app.ray.smartdriver.osago.form

import android.os.Parcel
import android.os.Parcelable
import app.ray.smartdriver.osago.insapp.models.License
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import org.joda.time.DateTime

/**
 * A driver allowed by the policy: the person and the driving licence. Parcel layout is the Person
 * fields, then experienceStart, licenseSeries, licenseNumber, licenseDate and licenseType.
 */
class Driver() : Person() {
    var experienceStart: DateTime? = null
    var licenseSeries: String? = ""
    var licenseNumber: String? = ""
    var licenseDate: DateTime? = null
    var licenseType: License.DocType? = null

    /** Whether this driver is also the owner or the insurer of the form; not parcelled. */
    var status: DriverStatus? = null

    enum class DriverStatus { Owner, Insurer }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a Driver never equals a plain Person with the same
        // fields, and equals stays symmetric.
        if (javaClass != other?.javaClass) return false
        // Person fields are compared first. status is not compared, so an owner copy and an
        // insurer copy of the same driver are equal.
        if (!super.equals(other)) return false
        other as Driver
        return experienceStart == other.experienceStart && licenseSeries == other.licenseSeries &&
            licenseNumber == other.licenseNumber && licenseDate == other.licenseDate && licenseType == other.licenseType
    }

    /**
     * Covers the same fields as equals, so equal drivers get equal hashes; each null field adds 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (experienceStart?.hashCode() ?: 0)
        result = 31 * result + (licenseSeries?.hashCode() ?: 0)
        result = 31 * result + (licenseNumber?.hashCode() ?: 0)
        result = 31 * result + (licenseDate?.hashCode() ?: 0)
        result = 31 * result + (licenseType?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        OsagoViewModel.run { parcel.writeDateTime(experienceStart) }
        parcel.writeString(licenseSeries)
        parcel.writeString(licenseNumber)
        OsagoViewModel.run { parcel.writeDateTime(licenseDate) }
        // The enum is stored by name. The constructor maps it back with valueOf, which throws
        // IllegalArgumentException for a name that License.DocType no longer has.
        parcel.writeString(licenseType?.name)
    }

    /**
     * The no-arg constructor runs first, then readFromParcel fills the Person part before the own
     * fields are read.
     */
    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
        experienceStart = OsagoViewModel.run { parcel.readDateTime() }
        licenseSeries = parcel.readString()
        licenseNumber = parcel.readString()
        licenseDate = OsagoViewModel.run { parcel.readDateTime() }
        // A null licenseType is written as a null string, and a null string reads back as null.
        licenseType = parcel.readString()?.let { License.DocType.valueOf(it) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Driver?> {
            override fun createFromParcel(parcel: Parcel): Driver? = Driver(parcel)

            override fun newArray(size: Int): Array<Driver?> = arrayOfNulls(size)
        }
    }
}
