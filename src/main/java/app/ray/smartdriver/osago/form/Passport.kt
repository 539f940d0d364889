/*
 * Passport data for a person: adds the document series, number, issue details and address to the
 * name, birthday and gender held in Person. Equality, hashing and parceling each handle the Person
 * part first through the superclass and then the passport fields. A parceled Passport round-trips
 * only while writeToParcel and the parcel constructor keep the same field order.
 */
package app.ray.smartdriver.osago.form

import android.os.Parcel
import android.os.Parcelable
import app.core.Joiner
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import org.joda.time.DateTime

class Passport() : Person() {

    /**
     * Text fields start as empty strings, while city and issueDate start as null.
     */
    var series: String? = ""
    var number: String? = ""
    var issueDate: DateTime? = null
    var issuerCode: String? = ""
    var issuerName: String? = ""
    var city: String? = null
    var street: String? = ""
    var house: String? = ""
    var apartment: String? = ""

    constructor(
        series: String?,
        number: String?,
        issueDate: DateTime?,
        issuerCode: String?,
        issuerName: String?,
        city: String?,
        street: String?,
        house: String?,
        apartment: String?
    ) : this() {
        this.series = series
        this.number = number
        this.issueDate = issueDate
        this.issuerCode = issuerCode
        this.issuerName = issuerName
        this.city = city
        this.street = street
        this.house = house
        this.apartment = apartment
    }

    /**
     * Series and number separated by a space, or null when both are missing.
     */
    fun getSeriesAndNumber(): String? {
        // A missing series yields a leading space: series null and number "123456" give " 123456",
        // while series "4510" and number null give "4510 ".
        return if (series == null) {
            if (number == null) {
                null
            } else {
                " $number"
            }
        } else {
            "${series} ${number ?: ""}"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // Person.equals compares the inherited name, birthday and gender; the javaClass check
        // above keeps a Passport from ever equalling a plain Person.
        if (!super.equals(other)) return false
        other as Passport
        if (series != other.series) return false
        if (number != other.number) return false
        if (issueDate != other.issueDate) return false
        if (issuerCode != other.issuerCode) return false
        if (issuerName != other.issuerName) return false
        if (city != other.city) return false
        if (street != other.street) return false
        if (house != other.house) return false
        if (apartment != other.apartment) return false
        return true
    }

    override fun hashCode(): Int {
        // Seeds the hash with the Person part so it stays consistent with equals, which also
        // checks the superclass first.
        var result = super.hashCode()
        result = 31 * result + (series?.hashCode() ?: 0)
        result = 31 * result + (number?.hashCode() ?: 0)
        result = 31 * result + (issueDate?.hashCode() ?: 0)
        result = 31 * result + (issuerCode?.hashCode() ?: 0)
        result = 31 * result + (issuerName?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (street?.hashCode() ?: 0)
        result = 31 * result + (house?.hashCode() ?: 0)
        result = 31 * result + (apartment?.hashCode() ?: 0)
        return result
    }

    /** Short summary: full name, birthday, city and number. */
    override fun toString(): String {
        // A null birthday, city or number is left out, the birthday is formatted as dd.MM.yyyy,
        // and the full name is added even when it is null.
        return Joiner.join(
            mutableListOf<String?>().apply {
                add(getFullName())
                birthday?.toString("dd.MM.yyyy")?.let { add(it) }
                city?.let { add(it) }
                number?.let { add(it) }
            }
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(series)
        parcel.writeString(number)
        // Running inside OsagoViewModel brings its writeDateTime extension into scope; the parcel
        // constructor reads the value back with readDateTime at the same position.
        OsagoViewModel.run { parcel.writeDateTime(issueDate) }
        parcel.writeString(issuerCode)
        parcel.writeString(issuerName)
        parcel.writeString(city)
        parcel.writeString(street)
        parcel.writeString(house)
        parcel.writeString(apartment)
    }

    constructor(parcel: Parcel) : this() {
        // Reads the Person fields first because writeToParcel calls super.writeToParcel before
        // writing any passport field.
        readFromParcel(parcel)
        series = parcel.readString()
        number = parcel.readString()
        issueDate = OsagoViewModel.run { parcel.readDateTime() }
        issuerCode = parcel.readString()
        issuerName = parcel.readString()
        city = parcel.readString()
        street = parcel.readString()
        house = parcel.readString()
        apartment = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Passport?> {
            override fun createFromParcel(parcel: Parcel): Passport? {
                return Passport(parcel)
            }

            override fun newArray(size: Int): Array<Passport?> {
                return arrayOfNulls(size)
            }
        }
    }
}
