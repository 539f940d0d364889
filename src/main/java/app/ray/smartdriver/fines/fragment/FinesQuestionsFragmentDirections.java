/*
 * Builds the navigation action that reopens the fines questions screen on itself with a new set of
 * arguments. Callers go through the shared Companion factory, which checks the screen name and
 * constructs an ActionFinesQuestionsFragmentSelf. The navigation library then reads the action id
 * and the argument Bundle from that object. The action object is an immutable value whose
 * equality, hash and string form cover all six argument fields.
 */
package app.ray.smartdriver.fines.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import app.ray.smartdriver.fines.model.Fine;
import app.ray.smartdriver.fines.model.Payment;

import java.io.Serializable;

import androidx.navigation.NavDirections;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import ray.radardetector.R;

public abstract class FinesQuestionsFragmentDirections {
    /**
     * Single shared factory instance; the constructor that takes the marker only forwards to the
     * private one, so the null passed here has no effect.
     */
    public static final ActionFactory Companion = new ActionFactory(null);

    public static final class ActionFactory {
        private ActionFactory() {
        }

        public ActionFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Only analyticsScreenName must be non-null and throws otherwise; fine, payment,
         * supportMetadata and gisIds may be null and are carried through unchanged.
         */
        public final NavDirections actionFinesQuestionsFragmentSelf(Fine fine, int supportDialogCode, String analyticsScreenName, Payment payment, SupportMetadata supportMetadata, String gisIds) {
            Intrinsics.checkNotNullParameter(analyticsScreenName, "analyticsScreenName");
            return new ActionFinesQuestionsFragmentSelf(fine, supportDialogCode, analyticsScreenName, payment, supportMetadata, gisIds);
        }
    }

    public static final class ActionFinesQuestionsFragmentSelf implements NavDirections {
        private final Fine fine;
        private final int supportDialogCode;
        private final String analyticsScreenName;
        private final Payment payment;
        private final SupportMetadata supportMetadata;
        private final String gisIds;
        private final int actionId;

        public ActionFinesQuestionsFragmentSelf(Fine fine, int supportDialogCode, String analyticsScreenName, Payment payment, SupportMetadata supportMetadata, String gisIds) {
            Intrinsics.checkNotNullParameter(analyticsScreenName, "analyticsScreenName");
            this.fine = fine;
            this.supportDialogCode = supportDialogCode;
            this.analyticsScreenName = analyticsScreenName;
            this.payment = payment;
            this.supportMetadata = supportMetadata;
            this.gisIds = gisIds;
            // The id is the same for every instance, so equals and hashCode leave it out.
            this.actionId = R.id.action_finesQuestionsFragment_self;
        }

        @Override
        public int getActionId() {
            return this.actionId;
        }

        @Override
        public Bundle getArguments() {
            Bundle result = new Bundle();
            // The storage call is chosen from the declared class, not from the runtime value, so a
            // null field still takes the Parcelable or Serializable branch and is stored as null
            // under its key.
            if (Parcelable.class.isAssignableFrom(Fine.class)) {
                result.putParcelable("fine", this.fine);
            } else if (Serializable.class.isAssignableFrom(Fine.class)) {
                result.putSerializable("fine", (Serializable) (Object) this.fine);
            } else {
                // Throwing here aborts the whole getArguments call, so no partial Bundle is
                // returned.
                throw new UnsupportedOperationException(Fine.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            result.putInt("supportDialogCode", this.supportDialogCode);
            result.putString("analyticsScreenName", this.analyticsScreenName);
            if (Parcelable.class.isAssignableFrom(Payment.class)) {
                result.putParcelable("payment", this.payment);
            } else if (Serializable.class.isAssignableFrom(Payment.class)) {
                result.putSerializable("payment", (Serializable) (Object) this.payment);
            } else {
                throw new UnsupportedOperationException(Payment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            if (Parcelable.class.isAssignableFrom(SupportMetadata.class)) {
                result.putParcelable("supportMetadata", this.supportMetadata);
            } else if (Serializable.class.isAssignableFrom(SupportMetadata.class)) {
                result.putSerializable("supportMetadata", (Serializable) (Object) this.supportMetadata);
            } else {
                throw new UnsupportedOperationException(SupportMetadata.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // gisIds may be null, and putString then stores null under the key.
            result.putString("gisIds", this.gisIds);
            return result;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ActionFinesQuestionsFragmentSelf)) {
                return false;
            }
            ActionFinesQuestionsFragmentSelf that = (ActionFinesQuestionsFragmentSelf) other;
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the
            // first value.
            if (!Intrinsics.areEqual(this.fine, that.fine)) {
                return false;
            }
            if (this.supportDialogCode != that.supportDialogCode) {
                return false;
            }
            if (!Intrinsics.areEqual(this.analyticsScreenName, that.analyticsScreenName)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.payment, that.payment)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.supportMetadata, that.supportMetadata)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.gisIds, that.gisIds)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            Fine fine = this.fine;
            // Null fields contribute 0. For example, with every nullable field null,
            // supportDialogCode 2 and screen name "a" (hash 97): ((0*31+2)*31+97)*31 = 4929, then
            // *31 = 152799, then *31 = 4736769, and the result is 4736769.
            int result = fine == null ? 0 : fine.hashCode();
            int result1 = ((((result * 31) + this.supportDialogCode) * 31) + this.analyticsScreenName.hashCode()) * 31;
            Payment payment = this.payment;
            int result2 = (result1 + (payment == null ? 0 : payment.hashCode())) * 31;
            SupportMetadata supportMetadata = this.supportMetadata;
            int result3 = (result2 + (supportMetadata == null ? 0 : supportMetadata.hashCode())) * 31;
            String gisIds = this.gisIds;
            return result3 + (gisIds != null ? gisIds.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "ActionFinesQuestionsFragmentSelf(fine=" + this.fine + ", supportDialogCode=" + this.supportDialogCode + ", analyticsScreenName=" + this.analyticsScreenName + ", payment=" + this.payment + ", supportMetadata=" + this.supportMetadata + ", gisIds=" + this.gisIds + ')';
        }
    }
}
