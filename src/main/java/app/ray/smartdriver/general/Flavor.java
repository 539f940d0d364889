/*
 * Fixes the build-variant checks as constants: isRadarDetector always returns true and
 * isSmartDriver always returns false, and ShareHelper branches on both.
 */
package app.ray.smartdriver.general;

import kotlin.jvm.internal.DefaultConstructorMarker;


public abstract class Flavor {
    public static final FlavorChecks flavor = new FlavorChecks(null);

    public static final class FlavorChecks {
        public FlavorChecks() {
        }

        public FlavorChecks(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isRadarDetector() {
            return true;
        }

        public final boolean isSmartDriver() {
            return false;
        }
    }
}
