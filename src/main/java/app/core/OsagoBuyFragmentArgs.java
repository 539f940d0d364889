/*
 * Carries two required navigation arguments: an offer of type ReCalcInsurerResult and an insurer
 * of type InsureCompany. fromBundle and Factory.create rebuild both from a Bundle. Both fields are
 * final and checked non-null in the constructor. equals, hashCode and toString all work on both
 * parts, so two instances with equal parts compare equal.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcelable;

import app.ray.smartdriver.osago.insapp.models.InsureCompany;
import app.ray.smartdriver.osago.insapp.models.ReCalcInsurerResult;

import java.io.Serializable;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OsagoBuyFragmentArgs implements NavArgs {
    public static final Factory FACTORY = new Factory(null);

    public final InsureCompany insurer;
    public final ReCalcInsurerResult offer;

    /**
     * Throws on null for either argument, so neither getter can return null.
     */
    public OsagoBuyFragmentArgs(ReCalcInsurerResult offer, InsureCompany insurer) {
        Intrinsics.checkNotNullParameter(offer, "offer");
        Intrinsics.checkNotNullParameter(insurer, "insurer");
        this.offer = offer;
        this.insurer = insurer;
    }

    public final InsureCompany getInsurer() {
        return this.insurer;
    }

    public final ReCalcInsurerResult getOffer() {
        return this.offer;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OsagoBuyFragmentArgs)) {
            return false;
        }
        OsagoBuyFragmentArgs otherArgs = (OsagoBuyFragmentArgs) other;
        // Intrinsics.areEqual falls back to the offer's own equals, so equality depends on that
        // class.
        if (!Intrinsics.areEqual(this.offer, otherArgs.offer)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.insurer, otherArgs.insurer)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines both parts as 31 * offer hash + insurer hash, consistent with equals. For
        // example, hashes 2 and 5 give 67.
        return (this.offer.hashCode() * 31) + this.insurer.hashCode();
    }

    @Override
    public String toString() {
        ReCalcInsurerResult reCalcInsurerResult = this.offer;
        InsureCompany insureCompany = this.insurer;
        return "OsagoBuyFragmentArgs(offer=" + reCalcInsurerResult + ", insurer=" + insureCompany + ")";
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Factory() {
        }

        public final OsagoBuyFragmentArgs create(Bundle bundle) {
            ReCalcInsurerResult reCalcInsurerResult;
            InsureCompany insureCompany;
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // Set before any read so the Bundle can rebuild the app's parcelled classes with this
            // class loader.
            bundle.setClassLoader(OsagoBuyFragmentArgs.class.getClassLoader());
            if (bundle.containsKey("offer")) {
                // Throws UnsupportedOperationException before reading if ReCalcInsurerResult is
                // neither Parcelable nor Serializable.
                if (!Parcelable.class.isAssignableFrom(ReCalcInsurerResult.class)) {
                    if (!Serializable.class.isAssignableFrom(ReCalcInsurerResult.class)) {
                        throw new UnsupportedOperationException(ReCalcInsurerResult.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                }
                // A stored value of another type makes this cast throw ClassCastException.
                reCalcInsurerResult = (ReCalcInsurerResult) bundle.get("offer");
                if (reCalcInsurerResult == null) {
                    throw new IllegalArgumentException("Argument \"offer\" is marked as non-null but was passed a null value.");
                }
            } else {
                // Offer is checked before insurer, so a bundle missing both reports the offer.
                throw new IllegalArgumentException("Required argument \"offer\" is missing and does not have an android:defaultValue");
            }
            // Same three checks as for offer: the key is present, the type is supported, and the
            // value is non-null.
            if (bundle.containsKey("insurer")) {
                if (!Parcelable.class.isAssignableFrom(InsureCompany.class)) {
                    if (!Serializable.class.isAssignableFrom(InsureCompany.class)) {
                        throw new UnsupportedOperationException(InsureCompany.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                }
                insureCompany = (InsureCompany) bundle.get("insurer");
                if (insureCompany == null) {
                    throw new IllegalArgumentException("Argument \"insurer\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new IllegalArgumentException("Required argument \"insurer\" is missing and does not have an android:defaultValue");
            }
            return new OsagoBuyFragmentArgs(reCalcInsurerResult, insureCompany);
        }
    }

    /**
     * Reading entry point; it throws IllegalArgumentException for a missing or null argument.
     */
    public static final OsagoBuyFragmentArgs fromBundle(Bundle bundle) {
        return FACTORY.create(bundle);
    }
}
