/*
 * Converts integer and enum settings into Russian display strings or string resource ids. The
 * distance helpers accept only 500, 750, 1000 or -1 and throw IllegalArgumentException for
 * anything else. The other numeric helpers take any int and fall back to an all-space text or
 * resource for values outside their set.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import app.ray.smartdriver.general.CommonUtils;
import app.ray.smartdriver.settings.SpeedCameraOptions;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;

import ray.radardetector.R;

/**
 * Stateless helpers (static; INSTANCE kept for Java callers) that turn stored settings values into display text or string resource ids.
 */
public final class SettingsTextFormatter {
    public static final SettingsTextFormatter INSTANCE = new SettingsTextFormatter();

    // -1 stands for the automatic distance
    public static String formatDistanceSetting(int distance) {
        // For example, 750 gives "750 метров", -1 reaches the final return, and 600 throws.
        if (distance == 500 || distance == 750 || distance == 1000) {
            StringBuilder sb = new StringBuilder();
            sb.append(distance);
            sb.append(" метров");
            return sb.toString();
        }
        if (distance != -1) {
            throw new IllegalArgumentException("invalid distance for settings");
        }
        return "Автоматически";
    }

    public static String formatResolution(int resolution) {
        // There is no range check: 720 gives "720p" and 0 gives "0p".
        return resolution + "p";
    }

    public static String formatSpeedAboveKmh(int speed) {
        return "Больше " + speed + " км/ч";
    }

    public static String formatMemoryLimit(int limit) {
        // Only 1 through 5 get a numeric limit, so 3 gives "не более 3 ГБ". Zero, negatives and 6
        // or more get the fallback text.
        if (1 <= limit && limit < 6) {
            return "не более " + limit + " ГБ";
        }
        return "все возможное место";
    }

    public static String getMediaSelectionLabel(Context c, String path) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(path, "path");
        // On API 29 and later the root is the literal "external_primary". Earlier versions use the
        // external storage directory's absolute path, so the prefix test differs by platform
        // version.
        String rootPath = Build.VERSION.SDK_INT > 28 ? "external_primary" : Environment.getExternalStorageDirectory().getAbsolutePath();
        Intrinsics.checkNotNull(rootPath);
        // This is a case-sensitive prefix test: with root "/storage/emulated/0", the path
        // "/storage/emulated/0/DCIM" gets the internal label and any other path gets the SD card
        // label.
        String string = c.getString(StringsKt.startsWith(path, rootPath, false) ? R.string.settings_dialog_mediaSelectionInternal : R.string.settings_dialog_mediaSelectionSdCard);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    public static int getStorageLimitRes(int limit) {
        // Values 1, 2, 3 and 5 map to their own resources. Every other value, including 4 and 0,
        // maps to the all resource, whereas formatMemoryLimit gives 4 a numeric text.
        return limit != 1 ? limit != 2 ? limit != 3 ? limit != 5 ? R.string.settings_dialog_recorderStorageLimitAll : R.string.settings_dialog_recorderStorageLimit5Gb : R.string.settings_dialog_recorderStorageLimit3Gb : R.string.settings_dialog_recorderStorageLimit2Gb : R.string.settings_dialog_recorderStorageLimit1Gb;
    }

    public static int getRecorderWarningDistanceRes(int distance) {
        // Accepts the same four values as formatDistanceSetting; 500 is the case left for the last
        // return.
        if (distance != 500 && distance != 750 && distance != 1000) {
            if (distance != -1) {
                throw new IllegalArgumentException("invalid distance for settings");
            }
            return R.string.settins_dialog_recorderWarningDistanceAuto;
        }
        if (distance == 750) {
            return R.string.settins_dialog_recorderWarningDistance750;
        }
        if (distance == 1000) {
            return R.string.settins_dialog_recorderWarningDistance1000;
        }
        return R.string.settins_dialog_recorderWarningDistance500;
    }

    public static String getSpeedCameraLabel(Context c, SpeedCameraOptions speed) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(speed, "speed");
        // true: km/h values, false: miles values
        boolean isCIS = CommonUtils.instance.isFirstRun(c);
        // The unit text is resolved once and passed as the second format argument to every label
        // except Any.
        String speedUnits = c.getString(isCIS ? R.string.radar_speedUnits : R.string.radar_speedUnitsMiles);
        Intrinsics.checkNotNullExpressionValue(speedUnits, "getString(...)");
        String label;
        switch (speed) {
            case Any:
                label = c.getString(R.string.settings_speed_cameraSpeedAny);
                Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                break;
            case Over20:
                // Thresholds depend on isCIS: 20 or 6 here, 5 or 2 below the limit, 1 in both
                // systems, and 10 or 3.
                label = c.getString(R.string.settings_speed_cameraSpeedOverX, Integer.valueOf(isCIS ? 20 : 6), speedUnits);
                Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                break;
            case FiveBelowLimit:
                label = c.getString(R.string.settings_speed_cameraSpeedXBelowLimit, Integer.valueOf(isCIS ? 5 : 2), speedUnits);
                Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                break;
            case OverLimitBy1:
                label = c.getString(R.string.settings_speed_speedOverLimitByX, Integer.valueOf(1), speedUnits);
                Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                break;
            case OverLimitBy10:
                label = c.getString(R.string.settings_speed_speedOverLimitByX, Integer.valueOf(isCIS ? 10 : 3), speedUnits);
                Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                break;
            default:
                // Reached only for an enum constant without a case, since a null speed was
                // rejected above.
                throw new NoWhenBranchMatchedException();
        }
        return label;
    }
}
