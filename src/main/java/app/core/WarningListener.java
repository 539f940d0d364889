package app.core;

import android.content.Context;

import app.ray.smartdriver.tracking.model.PositionInfo;

/**
 * Shows camera warnings and speed alerts: CameraWarningDisplay, and the screen that registers with
 * the UI state holder.
 */
public interface WarningListener {
    CameraWarning getCurrentWarning();

    void showAlert(Context c, int speed, int countSpeed, boolean countSpeeding);

    void hideWarning(Context c, CameraWarning warning);

    boolean shouldShowWarning(Context c, CameraWarning warning);

    void onVoteHidden(long id);

    void holdWarning(Context c, CameraWarning warning, int speed, int countSpeed, boolean countSpeeding, boolean showCompactSpeeding, PositionInfo position, long spendMillis);

    void showWarning(Context c, CameraWarning warning, boolean soundAlert, PositionInfo position);
}
