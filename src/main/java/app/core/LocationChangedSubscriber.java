package app.core;

import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationListener;

import app.ray.smartdriver.tracking.model.LocationStatus;
import app.ray.smartdriver.tracking.model.PositionInfo;

/**
 * Receives the platform's location updates for the ride (DetectorLocationListener), keeps the GPS
 * status and the last position, and hands each fix to its PositionListener observers.
 */
public interface LocationChangedSubscriber extends LocationListener, GpsStatus.Listener {
    void start(Context c, String source);

    void reset(Context c);

    void startGpsLostTimer();

    void addObserver(Context c, PositionListener observer);

    void removeObserver(PositionListener observer);

    LocationStatus getStatus();

    PositionInfo getLastPosition();

    PositionInfo getCurrentPosition(Context c);
}
