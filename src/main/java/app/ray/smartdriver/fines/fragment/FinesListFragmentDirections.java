/*
 * Builds navigation actions out of the fines list screen toward a questions screen, a documents
 * screen and a details screen. ActionFactory, exposed as Companion, creates one NavDirections
 * object per destination, and each object holds a fixed action id plus the values to hand over.
 * getArguments packs those values into a new Bundle under fixed keys. Fine, Payment and
 * SupportMetadata are stored as Parcelable or Serializable, depending on which interface their
 * class implements. Value-based equals and hashCode make two actions with the same arguments
 * compare equal.
 */
package app.ray.smartdriver.fines.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import app.ray.smartdriver.fines.model.Fine;
import app.ray.smartdriver.fines.model.Payment;

import java.io.Serializable;

import androidx.navigation.NavDirections;

import kotlin.jvm.internal.Intrinsics;

import ray.radardetector.R;

/**
 * Abstract and with no other members, so it serves only as a holder for Companion.
 */
public abstract class FinesListFragmentDirections {

    public static final ActionFactory Companion = new ActionFactory();

    public static final class ActionFactory {

        private ActionFactory() {
        }

        /**
         * Only analyticsScreenName is checked for null; fine, payment, supportMetadata and gisIds
         * may be null and are stored as given.
         */
        public final NavDirections actionFinesListFragmentToFinesQuestionsFragment(
                Fine fine, int supportDialogCode, String analyticsScreenName,
                Payment payment, SupportMetadata supportMetadata, String gisIds) {
            Intrinsics.checkNotNullParameter(analyticsScreenName, "analyticsScreenName");
            return new ActionFinesListToQuestions(fine, supportDialogCode, analyticsScreenName, payment, supportMetadata, gisIds);
        }

        /**
         * from must be non-null; clearNavHistory is passed through unchanged.
         */
        public final NavDirections actionFinesListFragmentToFinesDocumentsFragment(String from, boolean clearNavHistory) {
            Intrinsics.checkNotNullParameter(from, "from");
            return new ActionFinesListToDocuments(from, clearNavHistory);
        }

        /**
         * No null checks: both fine and payment may be null.
         */
        public final NavDirections actionFinesListFragmentToFinesDetailsFragment(Fine fine, Payment payment) {
            return new ActionFinesListToDetails(fine, payment);
        }
    }

    /**
     * The six values are final and are read again only by getArguments, equals, hashCode and
     * toString.
     */
    public static final class ActionFinesListToQuestions implements NavDirections {

        /**
         * The same for every instance of this class, which is why equals and hashCode leave it
         * out.
         */
        private final int actionId;
        private final Fine fine;
        private final int supportDialogCode;
        private final String analyticsScreenName;
        private final Payment payment;
        private final SupportMetadata supportMetadata;
        private final String gisIds;

        public ActionFinesListToQuestions(Fine fine, int supportDialogCode, String analyticsScreenName, Payment payment, SupportMetadata supportMetadata, String gisIds) {
            // The constructor repeats the check, so direct construction, not only the factory,
            // rejects a null analyticsScreenName.
            Intrinsics.checkNotNullParameter(analyticsScreenName, "analyticsScreenName");
            this.fine = fine;
            this.supportDialogCode = supportDialogCode;
            this.analyticsScreenName = analyticsScreenName;
            this.payment = payment;
            this.supportMetadata = supportMetadata;
            this.gisIds = gisIds;
            actionId = R.id.action_finesListFragment_to_finesQuestionsFragment;
        }

        @Override // androidx.navigation.NavDirections
        public int getActionId() {
            return actionId;
        }

        @Override // androidx.navigation.NavDirections
        public Bundle getArguments() {
            // A new Bundle is built on each call, so changes to a returned Bundle do not reach
            // later calls.
            Bundle result = new Bundle();
            // The check is on the declared class, not the stored value, so a null fine still goes
            // into the Bundle as null; if Fine implements both interfaces, the Parcelable path
            // wins.
            if (Parcelable.class.isAssignableFrom(Fine.class)) {
                result.putParcelable("fine", (Parcelable) this.fine);
            } else if (Serializable.class.isAssignableFrom(Fine.class)) {
                result.putSerializable("fine", (Serializable) (Object) this.fine);
            } else {
                // Thrown on every call when Fine implements neither interface.
                throw new UnsupportedOperationException(Fine.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // The keys must match the argument names that the destination reads from its Bundle.
            result.putInt("supportDialogCode", this.supportDialogCode);
            result.putString("analyticsScreenName", this.analyticsScreenName);
            if (Parcelable.class.isAssignableFrom(Payment.class)) {
                result.putParcelable("payment", (Parcelable) this.payment);
            } else if (Serializable.class.isAssignableFrom(Payment.class)) {
                result.putSerializable("payment", (Serializable) (Object) this.payment);
            } else {
                throw new UnsupportedOperationException(Payment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            if (Parcelable.class.isAssignableFrom(SupportMetadata.class)) {
                result.putParcelable("supportMetadata", (Parcelable) this.supportMetadata);
            } else if (Serializable.class.isAssignableFrom(SupportMetadata.class)) {
                result.putSerializable("supportMetadata", (Serializable) (Object) this.supportMetadata);
            } else {
                throw new UnsupportedOperationException(SupportMetadata.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // gisIds is written as a plain string and may be null.
            result.putString("gisIds", this.gisIds);
            return result;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || ActionFinesListToQuestions.class != o.getClass()) {
                return false;
            }
            ActionFinesListToQuestions that = (ActionFinesListToQuestions) o;
            // Compares all six arguments; Intrinsics.areEqual treats two nulls as equal, so
            // actions with the same null fields match.
            if (!Intrinsics.areEqual(this.fine, that.fine) || this.supportDialogCode != that.supportDialogCode || !Intrinsics.areEqual(this.analyticsScreenName, that.analyticsScreenName) || !Intrinsics.areEqual(this.payment, that.payment) || !Intrinsics.areEqual(this.supportMetadata, that.supportMetadata) || !Intrinsics.areEqual(this.gisIds, that.gisIds)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int result = this.fine != null ? this.fine.hashCode() : 0;
            // Folds the fields in declaration order with multiplier 31, counting null as 0;
            // analyticsScreenName needs no guard because the constructor rejects null. With fine,
            // payment, supportMetadata and gisIds null, supportDialogCode 1 and
            // analyticsScreenName "a" (hash 97): 31*0+1 = 1, 31*1+97 = 128, then 3968, 123008 and
            // 3813248.
            return 31 * (31 * (31 * (31 * ((31 * result) + this.supportDialogCode) + this.analyticsScreenName.hashCode()) + (this.payment != null ? this.payment.hashCode() : 0)) + (this.supportMetadata != null ? this.supportMetadata.hashCode() : 0)) + (this.gisIds != null ? this.gisIds.hashCode() : 0);
        }

        public String toString() {
            return "ActionFinesListFragmentToFinesQuestionsFragment(fine=" + this.fine + ", supportDialogCode=" + this.supportDialogCode + ", analyticsScreenName=" + this.analyticsScreenName + ", payment=" + this.payment + ", supportMetadata=" + this.supportMetadata + ", gisIds=" + this.gisIds + ")";
        }
    }

    /**
     * Carries from and clearNavHistory, neither of which needs a Parcelable check.
     */
    public static final class ActionFinesListToDocuments implements NavDirections {

        private final int actionId;
        private final String from;
        private final boolean clearNavHistory;

        public ActionFinesListToDocuments(String from, boolean clearNavHistory) {
            Intrinsics.checkNotNullParameter(from, "from");
            this.from = from;
            this.clearNavHistory = clearNavHistory;
            actionId = R.id.action_finesListFragment_to_finesDocumentsFragment;
        }

        @Override // androidx.navigation.NavDirections
        public int getActionId() {
            return actionId;
        }

        @Override // androidx.navigation.NavDirections
        public Bundle getArguments() {
            // Only a boolean and a string go in, so this getArguments has no throwing branch.
            Bundle result = new Bundle();
            result.putBoolean("clearNavHistory", this.clearNavHistory);
            result.putString("from", this.from);
            return result;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || ActionFinesListToDocuments.class != o.getClass()) {
                return false;
            }
            ActionFinesListToDocuments that = (ActionFinesListToDocuments) o;
            if (!Intrinsics.areEqual(this.from, that.from) || this.clearNavHistory != that.clearNavHistory) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // from is never null here, so it has no guard; for example, from "a" (hash 97) and
            // clearNavHistory true (Boolean.hashCode 1231) give 31*97+1231 = 4238.
            return (31 * this.from.hashCode()) + Boolean.hashCode(this.clearNavHistory);
        }

        public String toString() {
            return "ActionFinesListFragmentToFinesDocumentsFragment(from=" + this.from + ", clearNavHistory=" + this.clearNavHistory + ")";
        }
    }

    /**
     * Carries a fine and a payment, either of which may be null.
     */
    public static final class ActionFinesListToDetails implements NavDirections {

        private final int actionId;
        private final Fine fine;
        private final Payment payment;

        public ActionFinesListToDetails(Fine fine, Payment payment) {
            this.fine = fine;
            this.payment = payment;
            actionId = R.id.action_finesListFragment_to_finesDetailsFragment;
        }

        @Override // androidx.navigation.NavDirections
        public int getActionId() {
            return actionId;
        }

        @Override // androidx.navigation.NavDirections
        public Bundle getArguments() {
            // Same type dispatch as the questions action: Fine, then Payment, each put as
            // Parcelable if its class allows, otherwise Serializable, otherwise an exception.
            Bundle result = new Bundle();
            if (Parcelable.class.isAssignableFrom(Fine.class)) {
                result.putParcelable("fine", (Parcelable) this.fine);
            } else if (Serializable.class.isAssignableFrom(Fine.class)) {
                result.putSerializable("fine", (Serializable) (Object) this.fine);
            } else {
                throw new UnsupportedOperationException(Fine.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            if (Parcelable.class.isAssignableFrom(Payment.class)) {
                result.putParcelable("payment", (Parcelable) this.payment);
            } else if (Serializable.class.isAssignableFrom(Payment.class)) {
                result.putSerializable("payment", (Serializable) (Object) this.payment);
            } else {
                throw new UnsupportedOperationException(Payment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            return result;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || ActionFinesListToDetails.class != o.getClass()) {
                return false;
            }
            ActionFinesListToDetails that = (ActionFinesListToDetails) o;
            if (!Intrinsics.areEqual(this.fine, that.fine) || !Intrinsics.areEqual(this.payment, that.payment)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Null fields count as 0; for example, fine null and a payment with hash 7 give 31*0+7
            // = 7.
            int result = this.fine != null ? this.fine.hashCode() : 0;
            return (31 * result) + (this.payment != null ? this.payment.hashCode() : 0);
        }

        public String toString() {
            return "ActionFinesListFragmentToFinesDetailsFragment(fine=" + this.fine + ", payment=" + this.payment + ")";
        }
    }
}
