/*
 * Geometry helpers for radar points. They decide whether a position lies in a point's beam, has
 * passed the point or has it behind, and how far ahead an alert should start. Bearings come from a
 * flat-earth approximation and distances from Location.distanceBetween. The alert distance runs
 * from isAlertRelevant through getBeamDistance and getAdjustedDistance to getAlertDistance,
 * reading settings, the country check and the sound notification service along the way.
 */
package app.core;

import android.content.Context;
import android.location.Location;

import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint;
import app.ray.smartdriver.general.CommonUtils;
import app.ray.smartdriver.general.CountryUtils;
import app.ray.smartdriver.proxy.GoogleProxy;
import app.ray.smartdriver.tracking.gui.PointType;
import app.ray.smartdriver.tracking.model.PositionInfo;

import kotlin.math.MathKt;

import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;

public final class RadarUtils {

    public static final RadarUtils INSTANCE = new RadarUtils();
    public static String TAG = "RadarUtils";

    public static final int BEARING_SCALE = 8;

    /**
     * Projects the user into the camera's frame. beta is the bearing from user to camera, gamma
     * its offset from the camera direction, and xd and yd are the sideways and along-axis parts of
     * lineDistance (0.017453 converts degrees to radians). The user is inside when the rear limit
     * < yd < frontDistance and |xd| is below the half width at yd, |yd|·tan(angle/2) + halfWidth,
     * floored at minHalfWidth. Example: lineDistance 100 and gamma 0 give xd 0 and yd 100.
     */
    public static boolean isInBeam(RadarPoint camera, PositionInfo user, int frontDistance, int halfWidth, double minHalfWidth, float lineDistance) {
        int length = 0;
        boolean result = false;

        if (lineDistance > frontDistance) result = false;
        else {
            int f = camera.getAngle();
            int beta = computeBearing(camera.getLatitude(), camera.getLongitude(), user.getLatitude(), user.getLongitude());
            int gamma = beta - camera.getDirection();

            int xd = MathKt.roundToInt(lineDistance * Math.sin(gamma * 0.017453));
            int yd = MathKt.roundToInt(lineDistance * Math.cos(gamma * 0.017453));

            // The rear limit is minus the reverse distance for Back and FrontAndBack points and
            // -20 for all others.
            switch(camera.getDirType()) {
                case Back:
                case FrontAndBack:
                    length = camera.getReverseDistance() * -1;
                    break;
                default:
                    length = -20;
                    break;
            }

            // f / 2 is integer division, so an angle of 15 uses 7 degrees.
            double tg = Math.abs(yd) * Math.tan(f / 2 * 0.017453);
            int fov = (int) Math.max(tg + halfWidth, minHalfWidth);

            if (Math.abs(xd) < fov && yd < frontDistance && yd > length) result = true;

            // TwoFronts points get a second try with the direction turned 180 degrees, bounded
            // ahead by reverseDistance.
            if (camera.getDirType() == RadarPoint.PointDirectionType.TwoFronts && !result) {
                int gammaBack = beta - camera.getDirection() + 180;
                int xdBack = (int) Math.rint(lineDistance * Math.sin(gammaBack * 0.017453));
                int ydBack = (int) Math.rint(lineDistance * Math.cos(gammaBack * 0.017453));
                int reverseDistance = camera.getReverseDistance();

                tg = Math.abs(ydBack) * Math.tan(f / 2 * 0.017453);
                fov = (int) Math.max(tg + halfWidth, minHalfWidth);

                if (Math.abs(xdBack) < fov && ydBack < reverseDistance && ydBack > length) result = true;
            }
        }

        return result;
    }

    /**
     * yd projects the distance onto the user's heading and turns negative once the camera is
     * behind. The camera counts as passed below the same rear limit as in isInBeam; a camera 50
     * straight behind gives -50, which is passed against -20.
     */
    public static boolean isPassed(RadarPoint camera, PositionInfo user) {
        double distance = distanceMeters(camera.getLatitude(), camera.getLongitude(), user.getLatitude(), user.getLongitude());
        float beta = computeBearing(camera.getLatitude(), camera.getLongitude(), user.getLatitude(), user.getLongitude()) - user.getBearing();
        double yd = distance * Math.cos(beta * 0.017453);
        int ydm = MathKt.roundToInt(yd);
        int reverseDistance = 0;

        switch(camera.getDirType()) {
            case Back:
            case FrontAndBack:
                reverseDistance = camera.getReverseDistance() * -1;
                break;
            default:
                reverseDistance = -20;
                break;
        }

        return ydm < reverseDistance;
    }

    /**
     * distanceBetween gives bearings from -180 to 180, and adding 360 to the negatives maps them
     * into 0..360, so -90 becomes 270. The length checks let a short array ask for fewer results.
     */
    public static void computeDistanceAndBearing(double lat1, double lon1, double lat2, double lon2, float[] results) {
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        if (results.length > 1 && results[1] < (float)0.0) results[1] = results[1] + 360.0f;
        if (results.length > 2 && results[2] < (float)0.0) results[2] = results[2] + 360.0f;
    }

    /**
     * Any points in Germany scale with speed: under 30 gives 250, under 100 gives 5·speed + 100
     * (60 → 400), under 200 gives 4·speed + 200 (150 → 800), and otherwise 1000. Elsewhere, Any
     * falls through to the general rules.
     */
    public static float getAlertDistance(Context context, float speed, RadarPoint radarPoint) {
        RadarPoint.PointDirectionType dirType = radarPoint.getDirType();
        boolean germany = CountryUtils.instance.isGermany(context);
        float result = 1000.0f;

        switch(dirType) {
            case Any:
                if (germany) {
                    if (speed < (float)30) {
                        result = (float)250;
                    } else if (speed < (float)100) {
                        result = (float)5 * speed + (float)100;
                    } else if (speed < (float)200) {
                        result = (float)4 * speed + (float)200;
                    } else {
                        return result;
                    }
                    break;
                }
                // falls through
            default:
                // Uses the excess over the point's speed: 700 at or below it, then +37.5 per unit,
                // reaching 1450 at 20 over and staying there.
                if ((radarPoint.getType() == PointType.PairEnd) || (radarPoint.getType() == PointType.PairRepeat)) {
                    float diff = speed - radarPoint.getSpeed();
                    if (diff <= (float)0) {
                        result = (float)700;
                    } else if (diff > (float)20) {
                        result = (float)1450;
                    } else {
                        result = (float)700 + diff * (float)37.5;
                    }
                    break;
                }

                // hack for linear dependency between speed and distance before signal

                final int[] speedArray = {60, 120};
                final float[] distanceArray = {600.0f, 1000.0f};

                if (speed <= (float)speedArray[0]) {
                    result = distanceArray[0];
                } else if (speed >= (float)speedArray[1]) {
                    result = distanceArray[1];
                } else {
                    // Dividing by speedArray[0] works only because 60 is also the span, so 90
                    // gives 800.
                    result = distanceArray[0] + (speed - (float)speedArray[0]) * (distanceArray[1] - distanceArray[0]) / (float)speedArray[0];
                }
        }

        return result;
    }

    /**
     * Front and TwoFronts give 0 off position. Back keeps at least 500 after subtracting the
     * reverse distance (1000 - 300 → 700, 600 - 300 → 500). Any direction type not listed throws.
     */
    public static double getBeamDistance(Context context, RadarPoint point, float speed, boolean onCameraPosition) {
        double result = 0.0;

        switch(point.getDirType()) {
            case Front:
            case TwoFronts:
                if (onCameraPosition) {
                    double adjustedDistance = getAdjustedDistance(context, speed, point);
                    result = adjustedDistance;
                } else result = 0.0;
                break;
            case Back:
                if (onCameraPosition) {
                    double adjustedDistance = getAdjustedDistance(context, speed, point);
                    result = Math.max(adjustedDistance - (double)point.getReverseDistance(), 500.0);
                } else result = point.getReverseDistance();
                break;
            case FrontAndBack:
            case Any:
                if (onCameraPosition) {
                    double adjustedDistance = getAdjustedDistance(context, speed, point);
                    result = adjustedDistance;
                } else result = point.getReverseDistance();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return result;
    }

    /**
     * A user warning distance other than -1 wins outright, with no shift. Otherwise a point still
     * at the default 1000 gets the speed-based distance, and any other point keeps its own
     * distance.
     */
    public static double getAdjustedDistance(Context context, float speed, RadarPoint point) {
        double result = 0.0;

        int signalDistance = point.getDistance();
        int signalDelayDistance = Settings2.get(context).getWarningDistance();

        if (signalDelayDistance != -1) {
            result = signalDelayDistance;
        } else {
            float sdd;
            if (signalDistance == getDefaultDistance()) {
                sdd = getAlertDistance(context, speed, point);
            } else {
                sdd = signalDistance;
            }

            if (AppContainer.instance.getSoundNotificationService().isEnabled(context)) {
                // Adds speed × 2000 / 3600, truncated, so speed 90 adds 50.
                int i = (int) (speed * 1000 * 2 / 3600);
                Logger2.debug(RadarUtils.TAG, "distance = " + (int) sdd + ", shifted distance = " + ((int) sdd + i) + ", shift = " + i);
                result = sdd + (float) i;
            } else result = sdd;
        }

        return result;
    }

    /**
     * Smallest gap between two angles, also trying a wrap by one turn either way; 350 and 10 give
     * 20.
     */
    public static double angleDifference(double a1, double a2) {
        double diff = a1 - a2;
        double abs1 = Math.abs(diff);
        double abs2 = Math.abs(diff - 360.0);
        double abs3 = Math.abs(diff + 360);
        double result = Math.min(abs1, abs2);
        return Math.min(result, abs3);
    }

    /**
     * Bearing from the second point toward the first. x is the latitude gap and y is the longitude
     * gap scaled by the cosine of the mean latitude; the result is rounded to whole degrees in
     * 0..359. A first point due east of the second gives 90.
     */
    public static int computeBearing(double lat1, double lon1, double lat2, double lon2) {
        double interimResult = lat1 * 0.017453;
        double interimResult2 = lat2 * 0.017453;
        double deltaLon = ((lon1 * 0.017453) - (lon2 * 0.017453));
        double y = Math.cos((interimResult + interimResult2) / 2) * deltaLon;
        double x = interimResult - interimResult2;
        double radians = Math.atan2(y, x);

        int bearing = (int) Math.rint(radians * 57.295779);
        return (bearing < 0) ? (bearing + 360) : bearing;
    }

    public static int convertDistance(Context context, int distanceInMeters) {
        boolean isInch = !CommonUtils.instance.isFirstRun(context);
        return (isInch) ? (int) (distanceInMeters * 3.28084) : distanceInMeters;
    }

    /**
     * getAdjustedDistance treats a point whose distance equals this value as having no distance of
     * its own.
     */
    public static int getDefaultDistance() {
        return 1000;
    }

    /**
     * Writes min latitude, min longitude, max latitude and max longitude into the first four
     * slots. Radius 1000 at the equator gives about 0.009 degrees each way, and the longitude span
     * widens toward the poles.
     */
    public static void computeBoundingBox(double lat, double lon, double[] mutableBounds, int radiusInMeters) {
        double lon111 = 110.572833 * Math.cos(Math.toRadians(lat));
        double radiusInKm = radiusInMeters / 1000.0;
        double lat111 = radiusInKm / 110.574235;
        double lon111Scaled = radiusInKm / lon111;
        mutableBounds[0] = lat - lat111;
        mutableBounds[1] = lon - lon111Scaled;
        mutableBounds[2] = lat + lat111;
        mutableBounds[3] = lon + lon111Scaled;
    }

    public static float distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        // A one-entry array makes distanceBetween fill in the distance only.
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }

    public static int toMilesIfNeeded(int meters, boolean metric) {
        int result = 0;

        // Divides by 1.60934 unless metric, truncating, so 1000 becomes 621.
        if (!metric) result = (int) (meters / 1.60934);
        else result = meters;

        return result;
    }

    public static int toKilometersIfNeeded(int meters, boolean metric) {
        int result = 0;

        // Divides by 1.6 unless metric, truncating, so 1000 becomes 625.
        if (!metric) result = (int)(meters / 1.6);
        else result = meters;

        return result;
    }

    public static long getGpsLostTimeout(Context context) {
        long result = 0;

        // The experiment flag forces 60000; otherwise the value is read from GoogleProxy under
        // gps_lost_timeout.
        if (Settings2.get(context).isGpsExperiment4()) result = 60000L;
        else {
            result = GoogleProxy.getInstance().getLongValue("gps_lost_timeout");
        }

        return result;
    }

    /**
     * results[2] is the final bearing of the path from point to position, the direction leading
     * away from the point. Within 90 degrees of the heading means the car is moving away, so the
     * point is behind; heading 0 and bearing 10 give 10.
     */
    public static boolean isBehind(RadarPoint point, PositionInfo position) {
        float distanceResults[] = new float[3];
        Location.distanceBetween(point.getLatitude(), point.getLongitude(), position.getLatitude(), position.getLongitude(), distanceResults);
        double beta = angleDifference(distanceResults[2], position.getBearing());
        Logger2.debug("isBehind", String.format(Locale.ENGLISH, "beta = %.1f", beta));
        return beta < 90.0;
    }

    public static boolean isAhead(RadarPoint point, PositionInfo position) {
        // Exactly 90 degrees counts as ahead.
        return !isBehind(point, position);
    }

    /**
     * Applies a direction filter, then a distance filter, then a beam cone, and rejects at the
     * first that fails. The results array needs at least three entries, because entries 0 and 2
     * are read.
     */
    public static boolean isAlertRelevant(Context context, PositionInfo car, RadarPoint point, float carToPointDistanceResults[], double maxDirectionDifference, double beamAngle, double pointVisibilityDistance) {
        /*
        CASE 1
        direction
         */
        double pointDirection = point.getDirection();
        // Front, Back and FrontAndBack need the point direction within maxDirectionDifference of
        // the car bearing. TwoFronts may also match the opposite way, and other types skip this
        // check.
        double dx = angleDifference(pointDirection, car.getBearing());
        switch(point.getDirType()) {
            case Front:
            case Back:
            case FrontAndBack:
                if (dx >= maxDirectionDifference) return false;
                break;
            case TwoFronts:
                if (dx >= maxDirectionDifference) {
                    double dx2 = angleDifference(point.getDirection() + 180, car.getBearing());
                    if (dx2 >= maxDirectionDifference) return false;
                }
                break;
            default:
                break;
        }

        /*
        CASE 2
        distance
         */
        float distanceToPoint = carToPointDistanceResults[0];
        // Splits the distance into sideways xd and forward yd relative to the car bearing; yd ≥ 0
        // picks the on-position branch of getBeamDistance.
        double beta = (double) carToPointDistanceResults[2] - car.getBearing();
        double xd = distanceToPoint * Math.sin(beta / 180 * Math.PI);
        double yd = distanceToPoint * Math.cos(beta / 180 * Math.PI);
        double beamDistance = getBeamDistance(context, point, car.getSpeed(), yd >= 0.0);

        if (distanceToPoint > beamDistance) return false;

        Logger2.debug(RadarUtils.TAG, String.format(Locale.ENGLISH, "id = " + point.getId() + ", r = %.0f, beam distance = %.0f, point distance = " + point.getDistance(), distanceToPoint, beamDistance));
        Logger2.debug(RadarUtils.TAG, String.format(Locale.ENGLISH, "id = " + point.getId() + ", dir = %.0f, carBearing = %.0f, beta = %.2f", (double) carToPointDistanceResults[2], car.getBearing(), beta));

        /*
        CASE 3
        draw beam and build triangles
         */
        if ((point.getAngle() / beamAngle > 1.1) || (point.getAngle() / beamAngle < 0.9)) {
            // A point angle more than 10% off beamAngle replaces it and halves the visibility
            // margin; 40 against 30 is a ratio of 1.33.
            beamAngle = point.getAngle();
            pointVisibilityDistance = pointVisibilityDistance / 2;
        }
        // Angle 30, yd 100 and margin 20 give about 46.8, so an xd of 30 counts as relevant.
        double xLeft = Math.tan(beamAngle / 2 * Math.PI / 180) * yd + pointVisibilityDistance;
        double leftRightArea = Math.abs(xLeft);
        double rightRightArea = Math.abs(xd);

        boolean result = leftRightArea > rightRightArea;

        Logger2.debug(RadarUtils.TAG, "id = " + point.getId() + ", left = " + leftRightArea + ", right = " + rightRightArea + ", answer = " + ((result) ? "yes" : "no"));

        return result;
    }
}
