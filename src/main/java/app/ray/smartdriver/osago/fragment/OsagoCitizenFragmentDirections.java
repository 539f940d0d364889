/*
 * Navigation action from the citizen screen to the check screen, carrying one startCheck flag. The
 * companion builds instances. Equality, hashing and the bundle all depend only on that flag, since
 * the action id is fixed for the class.
 */
package app.ray.smartdriver.osago.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import kotlin.jvm.internal.DefaultConstructorMarker;

import ray.radardetector.R;

public abstract class OsagoCitizenFragmentDirections {
    public static final Companion companion = new Companion(null);

    public static final class ActionToOsagoCheck implements NavDirections {
        public final int actionId;
        public final boolean startCheck;

        public ActionToOsagoCheck(boolean startCheck) {
            this.startCheck = startCheck;
            this.actionId = R.id.action_osagoCitizenFragment_to_osagoCheckFragment;
        }

        @Override
        public int getActionId() {
            return actionId;
        }

        @Override
        public Bundle getArguments() {
            Bundle result = new Bundle();
            // The flag travels in the Bundle under the key "startCheck". Changing the key changes
            // which argument the destination receives.
            result.putBoolean("startCheck", startCheck);

            return result;
        }

        @Override
        public boolean equals(Object other) {

            if (this == other)
                return true;
            if (!(other instanceof ActionToOsagoCheck))
                return false;

            ActionToOsagoCheck that = (ActionToOsagoCheck) other;

            // actionId is not compared because every instance has the same value.
            if (startCheck != that.startCheck)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Boolean.hashCode yields 1231 for true and 1237 for false, so exactly two hash values
            // occur.
            int result = Boolean.hashCode(startCheck);
            return result;
        }

        @Override
        public String toString() {
            return "ActionOsagoCitizenFragmentToOsagoCheckFragment(startCheck=" + startCheck + ")";
        }
    }

    public static final class Companion {
        public final NavDirections actionToOsagoCheck(boolean startCheck) {
            return new ActionToOsagoCheck(startCheck);
        }

        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
