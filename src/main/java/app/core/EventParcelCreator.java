/*
 * Rebuilds a zzno from a Parcel in SafeParcel form. It reads fields until the end position taken
 * at the start, then passes the name, value and version to the zzno constructor. newArray supplies
 * the typed array that Parcelable.Creator requires.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.zzno;

public final class EventParcelCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel parcel) {
        zzno eventParcel;
        int end = SafeParcelReader.B(parcel);
        String eventName = null;
        int versionCode = 0;
        long eventValue = 0;
        // Fields may arrive in any order. Ids other than 1, 2 and 3 go to A. A field that never
        // appears keeps its null or zero default, so an empty parcel yields zzno(null, 0, 0).
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.t(parcel);
            int fieldId = SafeParcelReader.l(header);
            if (fieldId == 1) {
                eventName = SafeParcelReader.f(parcel, header);
            } else if (fieldId == 2) {
                eventValue = SafeParcelReader.x(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.A(parcel, header);
            } else {
                versionCode = SafeParcelReader.v(parcel, header);
            }
        }
        // Runs once, after the loop, with the same end position that bounded it.
        SafeParcelReader.k(parcel, end);
        eventParcel = new zzno(eventName, eventValue, versionCode);
        return eventParcel;
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzno[i];
    }
}
