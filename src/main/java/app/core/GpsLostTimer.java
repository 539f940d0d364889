/*
 * Countdown timer for one detector session; ticks are only logged. When it finishes during a
 * tracked ride, it hides any camera warning and sets the detector's status to LostGps. The
 * detector restarts it on each good GPS fix in a ride, so it fires only after a full timeout
 * without one.
 */
package app.core;

import android.content.Context;
import android.os.CountDownTimer;

import app.ray.smartdriver.tracking.model.LocationStatus;

public final class GpsLostTimer extends CountDownTimer {
    public final Context context;
    public final DetectorLocationListener detector;

    public GpsLostTimer(Context context, DetectorLocationListener detector, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.detector = detector;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Logger2.debug("DetectorLocationListener", "Timer " + millisUntilFinished);
    }

    /**
     * Ignored outside a tracked ride; otherwise the warning is hidden before the status changes.
     */
    @Override
    public void onFinish() {
        Logger2.info("DetectorLocationListener", "Timer finish");
        AppContainer container = AppContainer.instance;
        RideTracker tracker = container.getTripListener();
        if (tracker != null && tracker.isRideTracking()) {
            container.getCameraWarningDisplay().hideWarning(this.context, null);
            DetectorLocationListener.updateStatus(this.detector, this.context, LocationStatus.LostGps);
        }

    }
}
