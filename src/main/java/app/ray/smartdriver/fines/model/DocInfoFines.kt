/*
 * Adds a stored fines JSON string to the extended document and supports parceling and shallow
 * cloning. Both value constructors pass an empty driver name. Equality is inherited, so fineJSON
 * does not affect equals or hashCode.
 */
package app.ray.smartdriver.fines.model

import android.os.Parcel
import android.os.Parcelable

class DocInfoFines:DocInfoAdv,Cloneable{
    var fineJSON:String? = null

    constructor(type: String?, number: String?, name: String?, fineJSON:String?, carId: String?, regionId: String?,
                        osagoShow: Boolean, osagoDate: String?,index:Int) : super(type,number,name,carId,regionId,"",osagoShow,osagoDate,index){
        this.fineJSON =fineJSON
    }

    constructor(parcel: Parcel) : super(parcel){
        // Read after every inherited field, matching writeToParcel, which appends fineJSON last.
        fineJSON = parcel.readString()
    }


    constructor(type: String?, number: String?, name: String?, fineJSON:String?, carId: String?, regionId: String?,
        osagoShow: Boolean, osagoDate: String?) : super(type,number,name,carId,regionId,"",osagoShow,osagoDate){
        this.fineJSON =fineJSON
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(fineJSON)
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): DocInfoFines {
        // Object.clone copies fields shallowly; every field here is a String, Boolean or Int, so
        // reassigning a field on the copy leaves the original unchanged. Implementing Cloneable is
        // what keeps this call from throwing.
        return super.clone() as DocInfoFines
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocInfoFines> {
            override fun createFromParcel(parcel: Parcel): DocInfoFines {
                return DocInfoFines(parcel)
            }

            override fun newArray(size: Int): Array<DocInfoFines?> {
                return arrayOfNulls(size)
            }
        }
    }
}
