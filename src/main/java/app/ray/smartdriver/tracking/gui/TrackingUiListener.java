/*
 * Defines the callbacks a tracking screen must handle. They cover lifecycle events, switching
 * between idle, recording and detection displays, camera warnings, speeds, elapsed time and the
 * ride report, plus the add button. Most callbacks receive a Context.
 */
package app.ray.smartdriver.tracking.gui;

import android.content.Context;

import app.core.CameraWarning;
import app.ray.smartdriver.tracking.model.PositionInfo;
import app.ray.smartdriver.tracking.statistics.RideReport;

public interface TrackingUiListener {
    void onStart(Context c);

    void onResume(Context c);

    void onPause(Context c);

    void onStop(Context c);

    void onDestroy(Context c);

    void clear();

    void hideAll(Context c);

    void setState(Context c, BackgroundUi.State state);

    void showIdle(Context context);

    void showRecording(Context context);

    void showDetection(Context context, CameraWarning warning);

    void showWarningPosition(Context context, CameraWarning warning, PositionInfo position);

    void updateSpeeds(Context c, int x, int y);

    void showSpeeds(Context c, int speed, int averageSpeed, boolean averageSpeedExceeding);

    void updateElapsedTime(long elapsedTime);

    void showReport(Context c, RideReport report);

    /**
     * This is the interface's only query: it returns a decision rather than updating the display.
     */
    boolean isSpeeding(Context c, int x, int y);

    /** The widget's add button: add a point where the driver is. */
    void onAddClick(Context c);
}
