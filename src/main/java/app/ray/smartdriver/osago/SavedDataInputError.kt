/*
 * Saved view state that carries one error string alongside the parent view state, so a view can
 * restore its input error after being recreated. The parcel constructor reads in the same order
 * that writeToParcel writes: superclass state first, then the string.
 */
package app.ray.smartdriver.osago

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class SavedDataInputError : View.BaseSavedState {
    var inputError: String

    constructor(superState: Parcelable?, inputError: String) : super(superState) {
        this.inputError = inputError
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Throws if the parcel holds null here, since inputError is non-null.
        this.inputError = parcel.readString()!!
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeString(inputError)
    }

    companion object {
        /**
         * The framework looks up this static CREATOR field to rebuild the state from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SavedDataInputError> = object : Parcelable.Creator<SavedDataInputError> {
            override fun createFromParcel(parcel: Parcel): SavedDataInputError {
                return SavedDataInputError(parcel)
            }

            override fun newArray(size: Int): Array<SavedDataInputError?> {
                return arrayOfNulls(size)
            }
        }
    }
}
