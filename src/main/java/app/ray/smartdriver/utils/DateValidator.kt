/*
 * Accepts a date picker timestamp only when it lies within the validator's inclusive range, and
 * writes that range to a Parcel so the picker can rebuild the validator.
 */
package app.ray.smartdriver.utils

import android.os.Parcel
import android.os.Parcelable

import com.google.android.material.datepicker.CalendarConstraints

/**
 * A {@link CalendarConstraints.DateValidator} that checks if a timestamp is between a minimum and a maximum.
 */
internal class DateValidator(private val minDate: Long, private val maxDate: Long) : CalendarConstraints.DateValidator {

  /**
   * Both bounds count: with range 100..200, 100 and 200 pass and 201 fails.
   */
  override fun isValid(date: Long): Boolean = minDate <= date && maxDate >= date

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(minDate)
    dest.writeLong(maxDate)
  }

  /**
   * Reads min, then max, in the same order writeToParcel writes them.
   */
  constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readLong())

  companion object CREATOR : Parcelable.Creator<DateValidator> {

    override fun createFromParcel(parcel: Parcel): DateValidator = DateValidator(parcel)

    override fun newArray(size: Int): Array<DateValidator?> = arrayOfNulls(size)
  }
}
