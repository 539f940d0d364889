/*
 * Builds the CameraWarning for a radar point and holds the rules that decide whether to warn.
 * generate computes how far into the camera's beam the driver is, and turns the warning red when
 * shouldWarnSpeed reports speeding. shouldWarn applies the user's speed-exceed setting and falls
 * back to the per-type alert switch. isSpeeding compares a speed against a limit plus the user's
 * tolerance. The static methods at the bottom forward to the Companion.
 */
package app.ray.smartdriver.tracking.gui;

import android.content.Context;

import app.core.AppContainer;
import app.core.CameraWarning;
import app.core.CameraWarningGenerator;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.core.RideTracker;
import kotlin.jvm.internal.Intrinsics;
import app.core.Logger2;
import app.core.RadarUtils;
import app.core.Settings2;
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint;
import app.ray.smartdriver.general.CommonUtils;
import app.ray.smartdriver.tracking.RadarMode;
import app.ray.smartdriver.tracking.model.PositionInfo;

public final class WarningGenerator implements CameraWarningGenerator {
    public static final Companion Companion = new Companion(null);

    @Override
    public CameraWarning generate(Context context, RadarPoint point, PositionInfo lastPosition, int distance, int speed, int averageSpeed) {
        Intrinsics.checkNotNullParameter(context, "c");
        Intrinsics.checkNotNullParameter(point, "point");
        Intrinsics.checkNotNullParameter(lastPosition, "position");
        WarningBackgroundColor color = WarningBackgroundColor.Default;
        double range = RadarUtils.INSTANCE.getBeamDistance(context, point, lastPosition.getSpeed(), RadarUtils.INSTANCE.isAhead(point, lastPosition));
        double inRangePercentage = 0.0d;
        // A negative distance is logged with a stack trace and leaves the percentage at 0.
        if (distance >= 0) {
            inRangePercentage = ((range - distance) * 100) / range;
        } else {
            Logger2.error("WarningGenerator", "В луче, но distance < 0. Такого не должно быть, для камер смотрящих назад, дистанция берётся положительной, а камеры не в луче не должны доходить до этого места", new IllegalStateException());
        }
        // This check runs before the average limit is filled in below. On the first warning for a
        // pair point with no average limit, isSpeeding therefore sees 0 and the average check
        // cannot turn the background red.
        if (Companion.shouldWarnSpeed(context, speed, averageSpeed, point)) {
            color = WarningBackgroundColor.Red;
            Logger2.info("WarningGenerator", "Set red background: speed = " + speed + ", limit = " + point.getSpeed());
        }
        // For pair repeat and end points with no average limit, the spot limit is copied in. This
        // changes the RadarPoint that was passed in, so later calls see the copied value.
        if ((point.getType() == PointType.PairRepeat || point.getType() == PointType.PairEnd) && point.getAverageSpeed() == 0) {
            point.setAverageSpeed(point.getSpeed());
        }
        return new CameraWarning(point, (int) inRangePercentage, distance, range, speed, averageSpeed, color);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        /**
         * Returns false only when all of these hold: the mode is Moto, the point faces Front, and
         * the type is neither Ambush nor Police.
         */
        public final boolean isWarningRelevant(Context context, RadarPoint.PointDirectionType dirType, PointType type) {
            Intrinsics.checkNotNullParameter(context, "c");
            Intrinsics.checkNotNullParameter(dirType, "dirType");
            Intrinsics.checkNotNullParameter(type, "type");
            return RadarMode.Moto != Settings2.get(context).getMode() || RadarPoint.PointDirectionType.Front != dirType || type == PointType.Ambush || PointType.Police == type;
        }

        public final boolean shouldWarn(Context context, CameraWarning warning) {
            Intrinsics.checkNotNullParameter(context, "c");
            Intrinsics.checkNotNullParameter(warning, "warning");
            PointType type = PointType.Companion.fromWarning(warning);
            if (!Companion.isWarningRelevant(context, warning.getRadarPoint().getDirType(), type)) {
                return false;
            }
            Settings2 pt = Settings2.get(context);
            int overSpeedValue;


            // Takes the larger of the two overshoots. With speed 65 against a limit of 60 and
            // average 50 against 60, this is max(5, -10) = 5. A limit of 0 makes its term equal to
            // the raw speed.
            overSpeedValue = Math.max(warning.getSpeed() - warning.getRadarPoint().getSpeed(), warning.getAverageSpeed() - warning.getRadarPoint().getAverageSpeed());

            // When both limits are 0, the speed-exceed setting is skipped and only the per-type
            // alert switch decides.
            if ((warning.getRadarPoint().getSpeed() != 0) || (warning.getRadarPoint().getAverageSpeed() != 0)) {
                if (overSpeedValue >= -5) {
                    Logger2.info("WarningGenerator", "max over speeding = " + overSpeedValue);
                }
                // The setting sets the threshold: Over20 looks at raw speed above 20, the
                // limit-based cases compare the overshoot with -5, 1 or 10, and Any always warns.
                // A case that fails its test breaks out to the alert-switch fallback instead of
                // returning false.
                switch (pt.getSpeedExceedCamera()) {
                    case Over20:
                        if (warning.getSpeed() > 20) {
                            return true;
                        }
                        break;
                    case FiveBelowLimit: {

                        if (overSpeedValue >= -5) {
                            return true;


                        }
                        break;
                    }
                    case OverLimitBy1: {


                        if (overSpeedValue >= 1) {
                            return true;


                        }
                        break;
                    }
                    case OverLimitBy10: {

                        if (overSpeedValue >= 10) {
                            return true;
                        }
                        break;
                    }
                    case Any:
                        return true;
                }

            }
            return CommonUtils.instance.isAlertEnabled(context, type);
        }


        /**
         * The current-speed check always runs. The average check runs only when a trip listener
         * exists, a pair is active and averSpeed is not -1001. Either check is enough to warn.
         */
        public final boolean shouldWarnSpeed(Context c, int curSpeed, int averSpeed, RadarPoint point) {
            Intrinsics.checkNotNullParameter(c, "c");
            Intrinsics.checkNotNullParameter(point, "point");
            boolean isCurrentSpeedBig = Companion.isSpeeding(c, curSpeed, point.getSpeed());

            RideTracker detectionSession = AppContainer.instance.getTripListener();
            boolean isAverageSpeedBig = false;
            if (detectionSession != null && detectionSession.isPairActive() && averSpeed != -1001 && Companion.isSpeeding(c, averSpeed, point.getAverageSpeed())) {
                isAverageSpeedBig = true;
            }
            if (isCurrentSpeedBig) {
                Logger2.info("WarningGenerator", "should warn about current speed " + curSpeed + ", point limit " + point.getSpeed());
            }
            if (isAverageSpeedBig) {
                Logger2.info("WarningGenerator", "should warn about average speed " + averSpeed + ", point limit " + point.getAverageSpeed());
            }
            return isCurrentSpeedBig || isAverageSpeedBig;
        }

        /**
         * A limit of 0 never counts as speeding. With a limit of 60 and a tolerance of 10, speed
         * 70 returns true and 69 returns false. A negative tolerance lowers the threshold below
         * the limit.
         */
        public final boolean isSpeeding(Context c, int speed, int limit) {
            Intrinsics.checkNotNullParameter(c, "c");
            return limit != 0 && speed >= limit + Settings2.get(c).getSpeedExceedValue();
        }
    }

    // For Kotlin callers (Kotlin reads WarningGenerator.Companion as the nested class).
    public static boolean isSpeeding(Context c, int speed, int limit) {
        return Companion.isSpeeding(c, speed, limit);
    }

    public static boolean shouldWarn(Context c, CameraWarning warning) {
        return Companion.shouldWarn(c, warning);
    }

    public static boolean shouldWarnSpeed(Context c, int curSpeed, int averSpeed, RadarPoint point) {
        return Companion.shouldWarnSpeed(c, curSpeed, averSpeed, point);
    }
}
