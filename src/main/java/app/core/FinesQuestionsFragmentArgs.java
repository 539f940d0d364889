/*
 * Navigation arguments for a fines questions screen, read from a Bundle and held as an immutable
 * value. fromBundle checks keys in a fixed order: fine, supportDialogCode, analyticsScreenName,
 * payment, supportMetadata, gisIds. It throws IllegalArgumentException for the first missing key,
 * or when analyticsScreenName is null. It throws UnsupportedOperationException when a model class
 * is neither Parcelable nor Serializable. The other object fields may be null, and equals,
 * hashCode and toString use all six fields.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcelable;

import app.ray.smartdriver.fines.fragment.SupportMetadata;
import app.ray.smartdriver.fines.model.Fine;
import app.ray.smartdriver.fines.model.Payment;

import java.io.Serializable;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FinesQuestionsFragmentArgs implements NavArgs {
    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;
    private final String analyticsScreenName;
    private final String gisIds;
    private final Fine fine;
    private final Payment payment;
    private final int supportDialogCode;
    private final SupportMetadata supportMetadata;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final FinesQuestionsFragmentArgs fromBundle(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // Setting the class loader lets the Bundle unparcel the app's Fine, Payment and
            // SupportMetadata classes.
            bundle.setClassLoader(FinesQuestionsFragmentArgs.class.getClassLoader());
            // Only key presence is checked, so a key mapped to null passes and yields a null fine.
            if (!bundle.containsKey("fine")) {
                throw new IllegalArgumentException("Required argument \"fine\" is missing and does not have an android:defaultValue");
            }
            // This check runs on the class, not the stored value, so it gives the same result on
            // every call.
            if (!Parcelable.class.isAssignableFrom(Fine.class) && !Serializable.class.isAssignableFrom(Fine.class)) {
                throw new UnsupportedOperationException(Fine.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // The cast throws ClassCastException if the stored value is some other type.
            Fine fine = (Fine) bundle.get("fine");
            if (!bundle.containsKey("supportDialogCode")) {
                throw new IllegalArgumentException("Required argument \"supportDialogCode\" is missing and does not have an android:defaultValue");
            }
            // getInt returns 0 when the stored value is not an int, since the key is already known
            // to exist.
            int i = bundle.getInt("supportDialogCode");
            if (!bundle.containsKey("analyticsScreenName")) {
                throw new IllegalArgumentException("Required argument \"analyticsScreenName\" is missing and does not have an android:defaultValue");
            }
            String string = bundle.getString("analyticsScreenName");
            // Unlike the other object arguments, a present but null analyticsScreenName is
            // rejected.
            if (string == null) {
                throw new IllegalArgumentException("Argument \"analyticsScreenName\" is marked as non-null but was passed a null value.");
            }
            if (!bundle.containsKey("payment")) {
                throw new IllegalArgumentException("Required argument \"payment\" is missing and does not have an android:defaultValue");
            }
            if (!Parcelable.class.isAssignableFrom(Payment.class) && !Serializable.class.isAssignableFrom(Payment.class)) {
                throw new UnsupportedOperationException(Payment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            Payment payment = (Payment) bundle.get("payment");
            if (!bundle.containsKey("supportMetadata")) {
                throw new IllegalArgumentException("Required argument \"supportMetadata\" is missing and does not have an android:defaultValue");
            }
            if (!Parcelable.class.isAssignableFrom(SupportMetadata.class) && !Serializable.class.isAssignableFrom(SupportMetadata.class)) {
                throw new UnsupportedOperationException(SupportMetadata.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            SupportMetadata supportMetadata = (SupportMetadata) bundle.get("supportMetadata");
            // gisIds is checked last, so a bundle missing both payment and gisIds fails on
            // payment. gisIds must be present but may be null.
            if (bundle.containsKey("gisIds")) {
                return new FinesQuestionsFragmentArgs(fine, i, string, payment, supportMetadata, bundle.getString("gisIds"));
            }
            throw new IllegalArgumentException("Required argument \"gisIds\" is missing and does not have an android:defaultValue");
        }
    }

    public FinesQuestionsFragmentArgs(Fine fine, int supportDialogCode, String analyticsScreenName, Payment payment, SupportMetadata supportMetadata, String gisIds) {
        // Only analyticsScreenName is null-checked; the other references are stored as given.
        Intrinsics.checkNotNullParameter(analyticsScreenName, "analyticsScreenName");
        this.fine = fine;
        this.supportDialogCode = supportDialogCode;
        this.analyticsScreenName = analyticsScreenName;
        this.payment = payment;
        this.supportMetadata = supportMetadata;
        this.gisIds = gisIds;
    }

    public static final FinesQuestionsFragmentArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FinesQuestionsFragmentArgs)) {
            return false;
        }
        FinesQuestionsFragmentArgs finesQuestionsFragmentArgs = (FinesQuestionsFragmentArgs) other;
        // Reference fields use null-safe Intrinsics.areEqual, and the int supportDialogCode uses
        // plain !=.
        if (!Intrinsics.areEqual(this.fine, finesQuestionsFragmentArgs.fine) || this.supportDialogCode != finesQuestionsFragmentArgs.supportDialogCode || !Intrinsics.areEqual(this.analyticsScreenName, finesQuestionsFragmentArgs.analyticsScreenName) || !Intrinsics.areEqual(this.payment, finesQuestionsFragmentArgs.payment) || !Intrinsics.areEqual(this.supportMetadata, finesQuestionsFragmentArgs.supportMetadata) || !Intrinsics.areEqual(this.gisIds, finesQuestionsFragmentArgs.gisIds)) {
            return false;
        }
        return true;
    }

    public final String getAnalyticsScreenName() {
        return this.analyticsScreenName;
    }

    public final Fine getFine() {
        return this.fine;
    }

    public final String getGisIds() {
        return this.gisIds;
    }

    public final Payment getPayment() {
        return this.payment;
    }

    public final int getSupportDialogCode() {
        return this.supportDialogCode;
    }

    public final SupportMetadata getSupportMetadata() {
        return this.supportMetadata;
    }

    @Override
    public int hashCode() {
        // Multiplies by 31 and adds each field in order, with 0 for a null reference, and wraps on
        // int overflow. analyticsScreenName is never null, so it is hashed directly. For example,
        // with all nullable fields null, code 2 and name "a" (hash 97): head = (2*31)+97 = 159,
        // middle = 159*31*31 = 152799, and the result is 152799*31 = 4736769.
        int head = ((((this.fine == null ? 0 : this.fine.hashCode()) * 31) + this.supportDialogCode) * 31) + this.analyticsScreenName.hashCode();
        int middle = (((head * 31) + (this.payment == null ? 0 : this.payment.hashCode())) * 31) + (this.supportMetadata == null ? 0 : this.supportMetadata.hashCode());
        String str = this.gisIds;
        return (middle * 31) + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FinesQuestionsFragmentArgs(fine=" + this.fine + ", supportDialogCode=" + this.supportDialogCode + ", analyticsScreenName=" + this.analyticsScreenName + ", payment=" + this.payment + ", supportMetadata=" + this.supportMetadata + ", gisIds=" + this.gisIds + ")";
    }
}
