/*
 * Navigation action from the city screen to the citizen screen, carrying the flags fromCheck and
 * insurer. The companion's builder creates the action. Its $default bridge fills in the arguments
 * marked as omitted in a bit mask. Equality, hashing and the bundle use both flags, and the action
 * id is constant per class.
 */
package app.ray.smartdriver.osago.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import kotlin.jvm.internal.DefaultConstructorMarker;

import ray.radardetector.R;

public abstract class OsagoCityFragmentDirections {
    public static final Companion companion = new Companion(null);

    public static final class ActionToOsagoCitizen implements NavDirections {
        public final int actionId;
        public final boolean fromCheck;
        public final boolean insurer;

        public ActionToOsagoCitizen(boolean fromCheck, boolean insurer) {
            this.fromCheck = fromCheck;
            this.insurer = insurer;
            this.actionId = R.id.action_osagoCityFragment_to_osagoCitizenFragment;
        }

        @Override
        public int getActionId() {
            return actionId;
        }

        @Override
        public Bundle getArguments() {
            Bundle result = new Bundle();
            // Each flag is stored under its own name as the bundle key. Both are always written,
            // even when false.
            result.putBoolean("fromCheck", fromCheck);
            result.putBoolean("insurer", insurer);
            return result;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof ActionToOsagoCitizen))
                return false;

            ActionToOsagoCitizen that = (ActionToOsagoCitizen) other;
            // Both flags must match for equality. Two actions differing only in insurer are not
            // equal.
            if (fromCheck != that.fromCheck)
                return false;
            if (insurer != that.insurer)
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            int result = Boolean.hashCode(fromCheck);
            // The hash combines the flags as hash(fromCheck) * 31 + hash(insurer). For fromCheck
            // true and insurer false, that is 1231 * 31 + 1237 = 39398.
            result = result * 31 + Boolean.hashCode(insurer);

            return result;
        }

        @Override
        public String toString() {
            return "ActionOsagoCityFragmentToOsagoCitizenFragment(fromCheck=" + fromCheck + ", insurer=" + insurer + ")";
        }
    }

    public static final class Companion {
        // Bits 1 and 2 of the mask mark omitted arguments, which fall back to false and true.
        public static /* synthetic */ NavDirections actionToOsagoCitizen$default(Companion companion, boolean fromCheck, boolean insurer, int i, Object obj) {
            if ((i & 1) != 0) {
                fromCheck = false;
            }
            if ((i & 2) != 0) {
                // An omitted insurer defaults to true, not false like fromCheck. A mask of 3
                // therefore gives fromCheck false and insurer true.
                insurer = true;
            }
            return companion.actionToOsagoCitizen(fromCheck, insurer);
        }

        public final NavDirections actionToOsagoCitizen(boolean fromCheck, boolean insurer) {
            return new ActionToOsagoCitizen(fromCheck, insurer);
        }

        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
