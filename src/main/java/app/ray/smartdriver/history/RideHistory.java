package app.ray.smartdriver.history;

import app.core.dj1;
import app.core.em3;

import org.joda.time.Duration;

public abstract class RideHistory {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public final boolean needSaveTrack(Duration rideDuration) {
            em3.g(rideDuration, "rideDuration");
            // Only values of d() strictly above 3 save the track; exactly 3 does not.
            return rideDuration.d() > 3;
        }

        private Companion() {
        }

        public /* synthetic */ Companion(dj1 defaultConstructorMarker2) {
            this();
        }
    }
}
