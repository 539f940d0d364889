package app.core;

import android.content.Context;

import app.ray.smartdriver.tracking.model.PositionInfo;
import app.ray.smartdriver.tracking.statistics.Economy;
import app.ray.smartdriver.tracking.statistics.RideReport;

import org.joda.time.DateTime;

/**
 * The current ride's statistics (tracking.statistics.RideStatistics): launches, start and end,
 * distance, alerts and the economy, and the report built from them.
 */
public interface IRideStatistics {
    boolean isEnded();

    void setEnded(boolean ended);

    void addEconomy(Context c, Economy economy);

    void addMissedEconomy(Context c, Economy missedEconomy);

    void addFines(Context c, Economy fine);

    void cleanReport(String from);

    void onAlert(Context c);

    void onMissedAlert(Context c);

    void onPosition(Context c, PositionInfo positionInfo);

    void onLaunch(Context c);

    void startRide(Context c, PositionInfo startPosition);

    void endRide(Context c);

    RideReport getReport(Context c);

    double getDistance();

    DateTime getStartTime();

    boolean hasEnded();

    /** Whether the after-ride summary still has to be shown (BackgroundAfterRide clears it once shown). */
    void setAfterRidePending(boolean pending);

    boolean isAfterRidePending();
}
