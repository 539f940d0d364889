/*
 * Parcelable holder for a person's name parts, birthday and gender, used as the base for Passport.
 * The parcel format is birthday, then last, first and middle name, then gender. writeToParcel and
 * readFromParcel must keep that order, and subclasses append their own fields after it.
 */
package app.ray.smartdriver.osago.form

import android.os.Parcel
import android.os.Parcelable
import app.core.Joiner
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import org.joda.time.DateTime

open class Person() : Parcelable {
    var birthday: DateTime? = null
    var lastname: String? = ""
    var firstname: String? = ""
    var middlename: String? = ""

    var gender: String? = null

    constructor(
        birthday: DateTime?,
        lastname: String?,
        firstname: String?,
        middlename: String?,
        gender: String?
    ) : this() {
        this.birthday = birthday
        this.lastname = lastname
        this.firstname = firstname
        this.middlename = middlename
        this.gender = gender
    }

    /**
     * Only null parts are skipped; the default empty strings stay in the list, so a person with
     * just a lastname set still passes three entries to the join.
     */
    fun getFullName(): String? {
        val fio = ArrayList<String>(0)
        lastname?.let { fio.add(it) }
        firstname?.let { fio.add(it) }
        middlename?.let { fio.add(it) }
        return Joiner.join(fio, " ")
    }

    /**
     * Public so the Passport parcel constructor can read the Person fields before its own.
     */
    fun readFromParcel(parcel: Parcel) {
        birthday = OsagoViewModel.run { parcel.readDateTime() }
        lastname = parcel.readString()
        firstname = parcel.readString()
        middlename = parcel.readString()
        gender = parcel.readString()
    }

    /**
     * Copies only the Person fields, sharing the same String and DateTime references; the passport
     * fields of either side are untouched.
     */
    fun copyFrom(person: Person) {
        birthday = person.birthday
        lastname = person.lastname
        firstname = person.firstname
        middlename = person.middlename
        gender = person.gender
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rather than using an is check means a Person never equals a Passport
        // with the same personal data.
        if (javaClass != other?.javaClass) return false
        other as Person
        if (birthday != other.birthday) return false
        if (lastname != other.lastname) return false
        if (firstname != other.firstname) return false
        if (middlename != other.middlename) return false
        if (gender != other.gender) return false
        return true
    }

    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (birthday?.hashCode() ?: 0)
        result = 31 * result + (lastname?.hashCode() ?: 0)
        result = 31 * result + (firstname?.hashCode() ?: 0)
        result = 31 * result + (middlename?.hashCode() ?: 0)
        result = 31 * result + (gender?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        OsagoViewModel.run { parcel.writeDateTime(birthday) }
        parcel.writeString(lastname)
        parcel.writeString(firstname)
        parcel.writeString(middlename)
        parcel.writeString(gender)
    }

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Person?> = object : Parcelable.Creator<Person?> {
            override fun createFromParcel(parcel: Parcel): Person? {
                return Person(parcel)
            }

            override fun newArray(size: Int): Array<Person?> {
                return arrayOfNulls(size)
            }
        }
    }
}
