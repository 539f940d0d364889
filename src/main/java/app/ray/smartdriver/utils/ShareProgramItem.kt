/*
 * Pairs a resolved activity with its ProgramType so that share targets can travel in a Bundle. The
 * Parcel constructor reads the fields in the same order writeToParcel writes them.
 */
package app.ray.smartdriver.utils

import android.content.pm.ResolveInfo
import android.os.Parcel
import android.os.Parcelable

open class ShareProgramItem : Parcelable {
  var resolveInfo: ResolveInfo? = null
  var programType: ProgramType? = ProgramType.Default

  constructor(resolveInfo: ResolveInfo, programType: ProgramType) {
    this.resolveInfo = resolveInfo
    this.programType = programType
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(resolveInfo, flags)
    // A null type is written as -1 and any other type as its ordinal, so reordering ProgramType's
    // constants changes how parcelled values are read back.
    dest.writeInt(if (programType == null) -1 else programType!!.ordinal)
  }

  protected constructor(`in`: Parcel) {
    programType = ProgramType.Default
    resolveInfo = `in`.readParcelable(ResolveInfo::class.java.classLoader)
    val tmpProgramType = `in`.readInt()
    programType = if (tmpProgramType == -1) null else ProgramType.values()[tmpProgramType]
  }

  companion object CREATOR : Parcelable.Creator<ShareProgramItem> {

    override fun createFromParcel(parcel: Parcel): ShareProgramItem = ShareProgramItem(parcel)

    override fun newArray(size: Int): Array<ShareProgramItem?> = arrayOfNulls(size)
  }
}
