/*
 * Routes camera warnings to one of three outputs chosen from the current UI state. In Background
 * with a background mode other than Off, they go to a background overlay. In Launcher with premium
 * billing, they go out as a broadcast to the launcher package. Otherwise they go to the warning
 * listener held by the UI state provider. showWarning records the warning in currentWarning and
 * hideWarning clears it, while onVoteHidden stores a point id that shouldShowWarning rejects until
 * showWarning sees another point; both show and hide also drive the sound notification service.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint;
import app.ray.smartdriver.general.LauncherReceiver;
import app.ray.smartdriver.settings.BackgroundMode;
import app.ray.smartdriver.tracking.gui.PointType;
import app.ray.smartdriver.tracking.gui.TrackingUiListener;
import app.ray.smartdriver.tracking.gui.WarningGenerator;
import app.ray.smartdriver.tracking.model.LocationStatus;
import app.ray.smartdriver.tracking.model.PositionInfo;
import app.ray.smartdriver.ui.CurrentUiState;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CameraWarningDisplay implements WarningListener {
    public static final Companion Companion = new Companion(null);

    public static final int MAX_COUNT;

    /**
     * Set by each showWarning call that passes the GPS check, and reset to null at the start of
     * every hideWarning call.
     */
    public CameraWarning currentWarning;
    /**
     * Id of the point whose vote was hidden; shouldShowWarning refuses a warning with this id, and
     * showWarning drops the id once a warning for a different point arrives.
     */
    public Long hiddenVoteId;

    static {
        MAX_COUNT = 8;
    }

    @Override
    public CameraWarning getCurrentWarning() {
        return this.currentWarning;
    }

    @Override
    public void showAlert(Context c, int speed, int countSpeed, boolean countSpeeding) {
        AppContainer appContainer = AppContainer.instance;
        CurrentUiState state = appContainer.getUiStateProvider().getCurrentUiState();
        if (state == CurrentUiState.Background && BackgroundMode.Off != Settings2.get(c).getBackgroundMode(c)) {
            // Handler on the main looper runs the overlay update on the UI thread, whichever
            // thread calls showAlert.
            new Handler(Looper.getMainLooper()).post(() -> {
                appContainer.getBackgroundUi().showSpeeds(c, speed, countSpeed, countSpeeding);
            });
        } else if (state != CurrentUiState.Launcher || !appContainer.getBilling().isPremium()) {
            WarningListener warningListener = appContainer.getUiStateProvider().getWarningListener();
            if (warningListener != null) {
                warningListener.showAlert(c, speed, countSpeed, countSpeeding);
            }
        }
    }

    @Override
    public void hideWarning(Context c, CameraWarning minCurrentceWarning) {
        Logger2.debug("CameraWarningDisplay", "hideCameraWarning");
        // Cleared before dispatching, so getCurrentWarning reports no warning even if a listener
        // call below throws.
        this.currentWarning = null;
        AppContainer appContainer = AppContainer.instance;
        CurrentUiState state2 = appContainer.getUiStateProvider().getCurrentUiState();
        switch (state2) {
            case Background:
                appContainer.getBackgroundUi().onDestroy(c);
                break;
            case Launcher:
                // Telling the launcher package that no alert is active; setPackage limits delivery
                // of the broadcast to that one package.
                Intent intent = new Intent();
                intent.setAction("app.ray.radar.ALERT_UPDATE");
                intent.putExtra("active_alert", false);
                intent.setPackage(LauncherReceiver.Companion.getLauncherPackage(c));
                c.sendBroadcast(intent);

                Logger2.debug("Launcher", "hide alerts");
                appContainer.getBackgroundUi().hideAll(c);
                break;
            default:
                WarningListener warningListener = appContainer.getUiStateProvider().getWarningListener();
                if (warningListener != null) {
                    warningListener.hideWarning(c, minCurrentceWarning);
                }
                break;
        }

        Settings2 _settings = Settings2.get(c);
        // The voice engine is hidden only when the alert-no-camera setting is on. It is silent
        // when there is no warning, when the warning is the start of a pair, or when
        // WarningGenerator says this warning should not warn.
        if (_settings.isAlertNoCamera()) {
            VoiceEngine instance = AppContainer.instance.getSoundNotificationService();
            boolean shouldSilent = minCurrentceWarning == null || minCurrentceWarning.getPointType() == PointType.PairBegin;
            if (!shouldSilent) {
                shouldSilent = !WarningGenerator.Companion.shouldWarn(c, minCurrentceWarning);
            }
            instance.hide(c, shouldSilent);
        }
    }

    public final boolean isRecentPoint(Context context, RadarPoint radarPoint) {
        // Example: with last id 5000, ids from 4001 upward count as recent and 4000 or lower does
        // not.
        long maxId = Settings2.get(context).getLastId();
        return radarPoint.getId() > maxId - 1000;
    }

    @Override
    public boolean shouldShowWarning(Context c, CameraWarning warning) {
        Settings2 _settings = Settings2.get(c);
        switch (_settings.getShowVote()) {
            case NotVoted:
                // With NotVoted, points already confirmed are skipped.
                if (warning.getRadarPoint().getConfirmed()) {
                    return false;
                }
                break;
            case OnlyNewAndMobile:
                // With OnlyNewAndMobile, a point passes if its type is one of the five listed or
                // it is recent; e.g. a type outside the list with id 3500 while the last id is
                // 5000 is rejected.
                if (!java.util.Arrays.asList(new PointType[]{PointType.Ambush, PointType.Accident, PointType.BadRoad,
                        PointType.Danger, PointType.PossibleAmbush}).contains(warning.getPointType())
                        && !isRecentPoint(c, warning.getRadarPoint())) {
                    return false;
                }
                break;
        }

        if (hiddenVoteId != null) {
            long id = warning.getRadarPoint().getId();
            Long l = hiddenVoteId;
            if (l != null && id == l) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onVoteHidden(long id) {
        hiddenVoteId = id;
        Logger2.debug("CameraWarningDisplay", "voteHidden " + id);
    }

    @Override
    public void holdWarning(Context c, CameraWarning lastRadarWarningInfo, int speed, int countSpeed, boolean countSpeeding, boolean showCompactSpeeding, PositionInfo position, long spend_millisec) {
        AppContainer appContainer = AppContainer.instance;
        CurrentUiState state = appContainer.getUiStateProvider().getCurrentUiState();

        if (state == CurrentUiState.Background && Settings2.get(c).getBackgroundMode(c) != BackgroundMode.Off) {
            TrackingUiListener trackingUi = appContainer.getBackgroundUi();
            trackingUi.showSpeeds(c, speed, countSpeed, countSpeeding);
            trackingUi.clear();
            trackingUi.updateElapsedTime(spend_millisec);
        } else if (state == CurrentUiState.Launcher && !lastRadarWarningInfo.getPointType().isPair() && appContainer.getBilling().isPremium()) {
            Intent intent = new Intent();
            intent.setAction("app.ray.radar.ALERT_UPDATE");
            intent.putExtra("active_alert", true);
            intent.putExtra("distance", lastRadarWarningInfo.getDistance());
            intent.putExtra("speed_limit", lastRadarWarningInfo.getRadarPoint().getSpeed());
            intent.putExtra("average_speed_limit", lastRadarWarningInfo.getRadarPoint().getAverageSpeed());
            intent.putExtra("speed", lastRadarWarningInfo.getSpeed());
            intent.putExtra("average_speed", lastRadarWarningInfo.getAverageSpeed());
            intent.putExtra("camera_type", lastRadarWarningInfo.getPointType().getValue());
            intent.putExtra("camera_is_pair", lastRadarWarningInfo.getPointType().isPair());
            // The colour is sent as an enum ordinal, so the receiver's mapping depends on the
            // declaration order of that enum.
            intent.putExtra("color", lastRadarWarningInfo.getColor().ordinal());
            intent.putExtra("percentage", lastRadarWarningInfo.getPercentage());
            intent.setPackage(LauncherReceiver.Companion.getLauncherPackage(c));
            c.sendBroadcast(intent);

            Logger2.debug("Launcher", "hold " + lastRadarWarningInfo.getRadarPoint().getId());
        }
    }

    @Override
    public void showWarning(Context c, CameraWarning warning, boolean soundAlert, PositionInfo position) {
        AppContainer appContainer = AppContainer.instance;
        // Without a GPS-based location status the call returns before currentWarning, hiddenVoteId
        // or any sound is touched.
        if (appContainer.getLocationChangedSubscriber().getStatus() != LocationStatus.UseGps) {
            return;
        }

        Logger2.debug("CameraWarningDisplay", "showCameraWarning, id = " + warning.getRadarPoint().getId());
        // The hidden id survives only while warnings keep coming for the same point; any other
        // point clears it, so that point can be shown again later.
        if (hiddenVoteId != null) {
            long id2 = warning.getRadarPoint().getId();
            Long l = hiddenVoteId;
            if (l == null || id2 != l) {
                hiddenVoteId = null;
            }
        }

        this.currentWarning = warning;

        Settings2 _settings = Settings2.get(c);
        CurrentUiState state = appContainer.getUiStateProvider().getCurrentUiState();
        // This outer branch covers every state except Background with an active background mode;
        // within it, Launcher with premium broadcasts and all other states use the foreground
        // listener.
        if (state != CurrentUiState.Background || _settings.getBackgroundMode(c) == BackgroundMode.Off) {
            if (state == CurrentUiState.Launcher && appContainer.getBilling().isPremium()) {
                Intent intent = new Intent();
                intent.setAction("app.ray.radar.ALERT_UPDATE");
                intent.putExtra("active_alert", true);
                intent.putExtra("distance", warning.getDistance());
                intent.putExtra("speed_limit", warning.getRadarPoint().getSpeed());
                intent.putExtra("average_speed_limit", warning.getRadarPoint().getAverageSpeed());
                intent.putExtra("speed", warning.getSpeed());
                intent.putExtra("average_speed", warning.getAverageSpeed());
                intent.putExtra("camera_type", warning.getPointType().getValue());
                intent.putExtra("camera_is_pair", warning.getPointType().isPair());
                intent.putExtra("color", warning.getColor().ordinal());
                intent.putExtra("percentage", warning.getPercentage());
                intent.setPackage(LauncherReceiver.Companion.getLauncherPackage(c));
                c.sendBroadcast(intent);

                Logger2.debug("Launcher", "show " + warning.getRadarPoint().getId());

                // Close warnings, under 100 in the units of getDistance, additionally show the
                // detection overlay.
                if (warning.getDistance() < 100) {
                    appContainer.getBackgroundUi().showDetection(c, warning);
                }
            } else {
                WarningListener warningListener = appContainer.getUiStateProvider().getWarningListener();
                if (warningListener != null) {
                    warningListener.showWarning(c, warning, soundAlert, position);
                }
                // The foreground listener takes over, so any background overlay is torn down.
                appContainer.getBackgroundUi().onDestroy(c);
            }
        } else {
            // In Background, a warning WarningGenerator approves shows the overlay. A warning it
            // does not approve is still shown in Always mode and removes the overlay otherwise;
            // without soundAlert the overlay is always removed.
            if (soundAlert) {
                if (WarningGenerator.Companion.shouldWarn(c, warning)) {
                    if (_settings.getBackgroundMode(c) != BackgroundMode.Off) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            appContainer.getBackgroundUi().showWarningPosition(c, warning, position);
                        });
                    }
                } else {
                    if (_settings.getBackgroundMode(c) == BackgroundMode.Always) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            appContainer.getBackgroundUi().showWarningPosition(c, warning, position);
                        });
                    } else {
                        appContainer.getBackgroundUi().onDestroy(c);
                    }
                }
            } else {
                appContainer.getBackgroundUi().onDestroy(c);
            }
        }


        // Sound runs after the display branch in every UI state whenever soundAlert is true, using
        // the two WarningGenerator checks as the beep and mask flags.
        if (soundAlert) {
            VoiceEngine instance = AppContainer.instance.getSoundNotificationService();

            WarningGenerator.Companion companion = WarningGenerator.Companion;
            boolean shouldPlayBeep = companion.shouldWarn(c, warning);
            boolean showMaskOnly = companion.shouldWarnSpeed(c, warning.getSpeed(), warning.getAverageSpeed(), warning.getRadarPoint());

            instance.show(c, warning, shouldPlayBeep, showMaskOnly);
        }
    }

    /**
     * Holds no state; the marker overload only delegates to the no-argument constructor.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
