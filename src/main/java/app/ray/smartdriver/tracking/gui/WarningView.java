/*
 * Drives the camera-warning part of the tracking layout: two mirrored fill indicators, a camera
 * icon, and a distance label that replaces the icon. bind must run first, because every other
 * method asserts its views are non-null and throws before then. showWarning fills the indicators
 * and shows the distance. stopBlinking and reset return to the icon and clear the indicators. The
 * blink thread reference is shared state, guarded by lock.
 */
package app.ray.smartdriver.tracking.gui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AppContainer;
import app.core.CameraWarning;
import kotlin.jvm.internal.Intrinsics;
import app.core.RadarUtils;
import app.ray.smartdriver.general.CommonUtils;
import app.ray.smartdriver.tracking.gui.controls.CameraIndicator;
import app.ray.smartdriver.tracking.gui.controls.IndicatorDirection;
import app.ray.smartdriver.ui.CurrentUiState;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;

import ray.radardetector.R;

public final class WarningView {
    public static final Companion Companion = new Companion(null);
    /**
     * Becomes true only at the end of bind, after the indicators have been reset.
     */
    public boolean initialized;
    public CameraIndicator leftIndicator;
    public CameraIndicator rightIndicator;
    public ImageView cameraIcon;
    public View warningDistanceView;
    public TextView distanceText;
    /**
     * This holds a color resource id, not a color value, because updateIndicators resolves it
     * through getColorCompat.
     */
    public int textColor = R.color.my_primary_text_default_material_dark;
    public Thread blinkThread;


    /**
     * Guards blinkThread, so checking, interrupting and clearing it happen as one step.
     */
    public final Object lock = new Object();

    /**
     * Both indicators get the same value and color, but the icon is chosen from the right
     * indicator's warning level alone. A null level leaves the icon as it was. The stored text
     * color is reapplied on every call.
     */
    public final void updateIndicators(Context c, int value, WarningBackgroundColor backgroundColor) {
        CameraIndicator cameraIndicator = leftIndicator;
        Intrinsics.checkNotNull(cameraIndicator);
        cameraIndicator.setPercentage(value, backgroundColor);
        CameraIndicator cameraIndicator2 = rightIndicator;
        Intrinsics.checkNotNull(cameraIndicator2);

        cameraIndicator2.setPercentage(value, backgroundColor);
        CameraIndicator indicator = this.rightIndicator;
        Intrinsics.checkNotNull(indicator);

        WarningLevel lvl = indicator.getWarningLevel();
        if (lvl != null) {
            switch (lvl) {
                case HighLevel: {
                    ImageView imageView3 = this.cameraIcon;
                    Intrinsics.checkNotNull(imageView3);
                    imageView3.setImageResource(R.drawable.camera_red_notification);
                    break;
                }
                case MediumLevel: {
                    ImageView imageView2 = this.cameraIcon;
                    Intrinsics.checkNotNull(imageView2);
                    imageView2.setImageResource(R.drawable.camera_orange);
                    break;
                }
                case LowLevel: {
                    ImageView imageView = this.cameraIcon;
                    Intrinsics.checkNotNull(imageView);
                    imageView.setImageResource(R.drawable.camera_green);
                    break;
                }
            }
        }
        TextView textView = this.distanceText;
        Intrinsics.checkNotNull(textView);
        textView.setTextColor(CommonUtils.instance.getColorCompat(c, this.textColor));
    }

    /**
     * Icon and distance label are mutually exclusive: showing one always hides the other.
     */
    public final void showCameraIcon() {
        ImageView imageView = this.cameraIcon;
        Intrinsics.checkNotNull(imageView);
        imageView.setVisibility(View.VISIBLE);
        View view = this.warningDistanceView;
        Intrinsics.checkNotNull(view);
        view.setVisibility(View.GONE);
    }

    public final void showDistance(Context context, int distance) {
        TextView textView = this.distanceText;
        Intrinsics.checkNotNull(textView);
        textView.setText(Companion.formatDistance(context, distance));
        ImageView imageView = this.cameraIcon;
        Intrinsics.checkNotNull(imageView);
        imageView.setVisibility(View.GONE);
        View view = this.warningDistanceView;
        Intrinsics.checkNotNull(view);
        view.setVisibility(View.VISIBLE);
    }

    public final void reset(Context c) {
        Intrinsics.checkNotNullParameter(c, "c");
        updateIndicators(c, 0, WarningBackgroundColor.Default);
        showCameraIcon();
    }

    /**
     * Every id looked up here must exist in the layout. findViewById returns null for a missing
     * view, and the updateIndicators call at the end would then fail its not-null checks.
     */
    public final void bind(Context c, View v) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(v, "layout");
        this.leftIndicator = v.findViewById(R.id.left_camera_indicator);
        this.rightIndicator = v.findViewById(R.id.right_camera_indicator);
        CameraIndicator indicator = this.rightIndicator;
        Intrinsics.checkNotNull(indicator);
        // The right indicator fills right to left so the pair mirrors each other.
        indicator.setDirection(IndicatorDirection.RightToLeft);
        this.cameraIcon = v.findViewById(R.id.popup_camera_icon);
        this.warningDistanceView = v.findViewById(R.id.warningDistance);
        this.distanceText = v.findViewById(R.id.distance);
        updateIndicators(c, 0, WarningBackgroundColor.Default);
        this.initialized = true;
    }

    /**
     * The color is stored even when warning is null, and it takes effect at the next indicator
     * update.
     */
    public final void update(Context c, CameraWarning warning, int color) {
        Intrinsics.checkNotNullParameter(c, "c");
        this.textColor = color;
        if (warning != null) {
            updateIndicators(c, warning.getPercentage(), warning.getColor());
        }
    }

    public final void showWarning(Context context, CameraWarning warning) {
        Intrinsics.checkNotNullParameter(context, "c");
        Intrinsics.checkNotNullParameter(warning, "warning");
        updateIndicators(context, warning.getPercentage(), warning.getColor());
        showDistance(context, warning.getDistance());
        View view = this.warningDistanceView;
        Intrinsics.checkNotNull(view);
        // Resource 0 removes the background, so the label gets distance_bg only while the recorder
        // UI is current.
        view.setBackgroundResource(AppContainer.instance.getUiStateProvider().getCurrentUiState() == CurrentUiState.Recorder ? R.drawable.distance_bg : 0);
    }

    /**
     * The icon is restored before taking the lock, whatever the thread state. The indicators are
     * reset only when a thread is present and not already interrupted.
     */
    public final void stopBlinking(Context context) {
        Intrinsics.checkNotNullParameter(context, "c");
        ImageView imageView = this.cameraIcon;
        Intrinsics.checkNotNull(imageView);
        imageView.setVisibility(View.VISIBLE);
        View view = this.warningDistanceView;
        Intrinsics.checkNotNull(view);
        view.setVisibility(View.GONE);
        synchronized (lock) {
            Thread thread = this.blinkThread;
            if (!(thread != null))
                return;
            Intrinsics.checkNotNull(thread);
            if (!thread.isInterrupted()) {
                Thread thread2 = this.blinkThread;
                Intrinsics.checkNotNull(thread2);
                thread2.interrupt();
                this.blinkThread = null;
                updateIndicators(context, 0, WarningBackgroundColor.Default);
            }
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        /**
         * The division truncates rather than rounds: 1299 becomes 1200, 567 becomes 560, and
         * exactly 100 or 1000 stay unchanged. The isFirstRun result picks the unit string, and %4d
         * left-pads to width four, so 50 prints as "  50".
         */
        public final String formatDistance(Context c, int distance) {
            Intrinsics.checkNotNullParameter(c, "c");
            distance = RadarUtils.INSTANCE.convertDistance(c, distance);
            // round to tens above 100 and to hundreds above 1000
            if (distance > 1000) {
                distance = (distance / 100) * 100;
            } else if (distance > 100) {
                distance = (distance / 10) * 10;
            }
            int unitRes = CommonUtils.instance.isFirstRun(c) ? R.string.radar_pointDistance : R.string.radar_pointDistanceFeet;
            String formatted = String.format(Locale.ENGLISH, "%4d%s", Arrays.copyOf(new Object[]{distance, c.getString(unitRes)}, 2));
            Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
            return formatted;
        }
    }

    // For Kotlin callers (Kotlin reads WarningView.Companion as the nested class).
    public static String formatDistance(Context c, int distance) {
        return Companion.formatDistance(c, distance);
    }
}
