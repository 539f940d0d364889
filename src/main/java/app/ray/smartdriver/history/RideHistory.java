package app.ray.smartdriver.history;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.Duration;

public abstract class RideHistory {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public final boolean needSaveTrack(Duration rideDuration) {
            Intrinsics.checkNotNullParameter(rideDuration, "rideDuration");
            // Only rides strictly longer than 3 whole minutes save the track; exactly 3 does not.
            return rideDuration.getStandardMinutes() > 3;
        }

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker2) {
            this();
        }
    }

    /** For Kotlin callers (Kotlin reads RideHistory.Companion as the nested class). */
    public static boolean needSaveTrack(Duration rideDuration) {
        return Companion.needSaveTrack(rideDuration);
    }
}
