/*
 * Navigation arguments that carry one boolean, insurer, read from a Bundle by fromBundle through
 * Companion.create. Equality, hash and string form depend only on that flag.
 */
package app.core;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OsagoAddressFragmentArgs implements NavArgs {
    public static final Companion Companion = new Companion(null);
    public final boolean insurer;

    public OsagoAddressFragmentArgs(boolean insurer) {
        this.insurer = insurer;
    }

    public final boolean getInsurer() {
        return this.insurer;
    }

    public static final OsagoAddressFragmentArgs fromBundle(Bundle bundle) {
        return OsagoAddressFragmentArgs.Companion.create(bundle);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OsagoAddressFragmentArgs)) {
            return false;
        }
        OsagoAddressFragmentArgs args = (OsagoAddressFragmentArgs) other;
        return this.insurer == args.insurer;
    }

    public int hashCode() {
        // Matches equals, which compares only insurer.
        return Boolean.hashCode(this.insurer);
    }

    public String toString() {
        return "OsagoAddressFragmentArgs(insurer=" + this.insurer + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored, and this just runs the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final OsagoAddressFragmentArgs create(Bundle bundle) {
            // A null bundle is rejected here, before any key is read.
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.setClassLoader(OsagoAddressFragmentArgs.class.getClassLoader());
            // A missing key falls back to true, so an empty Bundle gives insurer=true. A present
            // key is read with getBoolean.
            boolean insurer = bundle.containsKey("insurer") ? bundle.getBoolean("insurer") : true;
            return new OsagoAddressFragmentArgs(insurer);
        }
    }
}
