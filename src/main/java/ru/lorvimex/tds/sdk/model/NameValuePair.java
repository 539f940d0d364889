/*
 * Select-challenge option that Jackson builds from a one-entry JSON object and that Android
 * parcels into the select screens' intents and fragment arguments.
 */
package ru.lorvimex.tds.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.Map;

/**
 * One option of a select challenge. In the CRes each option is an object of one entry,
 * {"name": "value"}.
 */
public class NameValuePair implements Parcelable {
    public final String name;
    public final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @JsonCreator
    public static NameValuePair fromJson(Map<String, String> entry) {
        // Only the first entry in iteration order is used; an empty object makes next() throw
        // NoSuchElementException.
        Map.Entry<String, String> first = entry.entrySet().iterator().next();
        return new NameValuePair(first.getKey(), first.getValue());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    public static final Creator<NameValuePair> CREATOR = new Creator<NameValuePair>() {
        @Override
        public NameValuePair createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString is the name,
            // matching the write order in writeToParcel.
            return new NameValuePair(in.readString(), in.readString());
        }

        @Override
        public NameValuePair[] newArray(int size) {
            return new NameValuePair[size];
        }
    };
}
