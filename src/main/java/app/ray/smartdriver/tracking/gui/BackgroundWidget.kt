/*
 * Draws a floating overlay window over other apps that shows the driver's speed, the speed limit
 * and camera warnings while the app is in the background, and lets the user drag or tap it.
 * Callers go through show, showWarning, updateSpeed, hideAlert and hide. Each of these inflates
 * the layout and adds the view to the WindowManager when it is not shown, then moves a small state
 * machine (setState) between BackgroundUi states and rewires the ConstraintLayout named alert with
 * ConstraintSet. A touch listener turns drags into window moves and saves the drop point for each
 * orientation; a drop that BackgroundUi.isSpeeding accepts stops recording, and short taps open
 * RideActivity or resume tracking. uiState, the drag fields and the views are shared, guarded by
 * lock, and the views must be bound by initView before any layout method runs.
 */
package app.ray.smartdriver.tracking.gui

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager

import app.ray.smartdriver.camera.recorder.CameraRecorder.ResultListener
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.settings.BackgroundMode
import app.ray.smartdriver.settings.gui.BackgroundWidgetSize
import app.ray.smartdriver.settings.gui.ShowWidget
import app.ray.smartdriver.tracking.model.LocationStatus
import app.ray.smartdriver.ui.CurrentUiState

import app.core.ActivityIntents
import app.core.Settings2
import app.core.AppContainer
import app.core.CameraWarning
import app.core.Logger2
import app.core.RadarUtils

import org.joda.time.DateTime
import org.joda.time.Duration

import ray.radardetector.R

import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The overlay view handed to the window manager. It inflates its own child layout in initView and
 * keeps all its state in fields, so one instance can be shown, removed and shown again, reusing
 * the inflated views while the size setting is unchanged.
 */
class BackgroundWidget(context: Context) : FrameLayout(context) {

    companion object {

        /**
         * True only when the UI state provider reports the background state and the background
         * mode setting is anything but Off; hideAlert uses it to choose between keeping a Ride
         * widget and removing the overlay.
         */
        fun isBackgroundActive(context: Context): Boolean {
            val status = AppContainer.instance.uiStateProvider.currentUiState
            return CurrentUiState.Background == status && BackgroundMode.Off != Settings2.get(context).getBackgroundMode(context)
        }
    }

    /**
     * This and the other lateinit views below are bound by findViewById in initView after
     * inflation. Reading any of them before the first initView throws
     * UninitializedPropertyAccessException, which is why each public entry point first calls
     * initView when the view is not shown.
     */
    lateinit var distance: TextView

    lateinit var add: ImageView

    lateinit var gpsIcon: ImageView

    lateinit var gpsText: TextView

    lateinit var addDelimiter: View

    lateinit var viewBackground: View

    lateinit var distanceBackground: View

    lateinit var speedLimitLayout: FrameLayout

    lateinit var speedText: AppCompatTextView

    lateinit var underSpeedText: TextView

    lateinit var limitText: AppCompatTextView

    lateinit var additionalSign: ImageView

    lateinit var alert: ConstraintLayout

    /**
     * Monitor held by setState, by the initView calls and by hide and hideAlert. JVM monitors are
     * reentrant, so setState(Hide) can call hide, which locks again on the same thread, without
     * deadlocking.
     */
    val lock = Object()

    /**
     * Current state of the widget. Only setState and removeOverlay write it, and removeOverlay
     * resets it to Hide.
     */
    var uiState: BackgroundUi.State = BackgroundUi.State.Hide

    /**
     * Orientation last applied to the window. updateRotation compares against it so the window is
     * re-laid only on a real change, and createLayoutParams and the drop handler refresh it.
     */
    var portrait = true

    /**
     * Shown in speedText when there is no position or the speed is not positive.
     */
    val placeholder = "–––"

    /**
     * The state to return to when a drag ends. It is captured when entering Drag, restored by the
     * Drop branch of setState and then reset to Hide.
     */
    var beforeDragState = BackgroundUi.State.Hide

    /**
     * Pixel distance between the finger and the window's top-left corner at ACTION_DOWN, so a move
     * keeps the same point of the widget under the finger. Example: finger at rawX 500 with window
     * x 420 gives 80, and a move to rawX 650 places the window at 570.
     */
    var touchOffsetX = 0

    var touchOffsetY = 0

    /**
     * Raw screen coordinates of the last ACTION_DOWN, the centre of the tap tolerance box in
     * isTap.
     */
    var downRawX = 0f

    var downRawY = 0f

    /**
     * Time of the last ACTION_DOWN. It is null after a handled tap, which makes isTap false until
     * the next down.
     */
    var downTime: DateTime? = null

    /**
     * Tap tolerance in pixels, set in initView to 1% of the shorter screen side; a 1080 x 2340
     * display gives 10.8 px.
     */
    var touchSlop = 0f

    /**
     * Which layout is inflated: 0 none yet, 1 the small layout, 2 the big one. initView compares
     * it with the size setting to skip reinflating.
     */
    var layoutSize = 0

    /**
     * True while the widget shows the average speed of an active pair instead of the current
     * speed. updateSpeed sets it, showWarning clears it and showSpeedValues reads it.
     */
    var averageMode: Boolean = false

    /**
     * Copied from the display metrics in initView. Until then it is 0, and dp returns 0 for every
     * input.
     */
    var scaledDensity = 0f

    /**
     * Half the width and the full height of the alert layout, captured by setState when a drag
     * starts.
     */
    var alertHalfWidth = 0f

    var alertHeight = 0f

    /**
     * Lays out a warning that has a visible speed limit. The additional sign is pushed right by
     * 132 or 64 dp and aligned to the speed-limit sign's start. For Big, the sign is anchored to
     * the alert container with 8 dp margins and speedText sits 16 dp from the top with its bottom
     * cleared; for Small, both are centred on speedLimitLayout. The ConstraintSet clones the
     * current constraints first, so anything not touched here keeps what earlier layout calls set.
     */
    private fun setAlertUi(size: BackgroundWidgetSize) {
        speedLimitLayout.visibility = View.VISIBLE
        val marginStart = when (size) {
            BackgroundWidgetSize.Big -> 132
            BackgroundWidgetSize.Small -> 64
        }
        (additionalSign.layoutParams as ViewGroup.MarginLayoutParams).marginStart = dp(marginStart)
        distance.layout(dp(8), 0, dp(8), dp(4))
        ConstraintSet().apply {
            clone(alert)
            connect(R.id.additionalSign, ConstraintSet.START, R.id.speedLimitLayout, ConstraintSet.START)
            when (size) {
                BackgroundWidgetSize.Big -> {
                    connect(R.id.additionalSign, ConstraintSet.TOP, alert.id, ConstraintSet.TOP, dp(8))
                    connect(R.id.additionalSign, ConstraintSet.BOTTOM, alert.id, ConstraintSet.BOTTOM, dp(8))
                }
                BackgroundWidgetSize.Small -> {
                    connect(R.id.additionalSign, ConstraintSet.TOP, R.id.speedLimitLayout, ConstraintSet.TOP)
                    connect(R.id.additionalSign, ConstraintSet.BOTTOM, R.id.speedLimitLayout, ConstraintSet.BOTTOM)
                }
            }
            when (size) {
                BackgroundWidgetSize.Big -> {
                    connect(R.id.speedText, ConstraintSet.TOP, alert.id, ConstraintSet.TOP, dp(16))
                    clear(R.id.speedText, ConstraintSet.BOTTOM)
                }
                BackgroundWidgetSize.Small -> {
                    connect(R.id.speedText, ConstraintSet.TOP, R.id.speedLimitLayout, ConstraintSet.TOP)
                    connect(R.id.speedText, ConstraintSet.BOTTOM, R.id.speedLimitLayout, ConstraintSet.BOTTOM)
                }
            }
            applyTo(alert)
        }
    }

    /**
     * Sizes and skins the strip that fills as the camera gets closer. The distance indicator
     * setting, read into portrait, chooses between a bar as wide as the background with 0 dp
     * height and a bar 16 dp narrower with 12 or 8 dp height. Drawables: far means 400 m or more,
     * full means the unfilled rest is smaller than the corner radius, and noLimit changes the
     * choice only for Small in indicator mode.
     */
    fun updateDistanceBackground(context: Context, distance: Int, noLimit: Boolean) {
        val portrait = Settings2.get(context).isBackgroundViewDistanceIndicator()
        val maxWidth = if (portrait) viewBackground.width else viewBackground.width - dp(16)
        // The indicator grows from empty at 800 m to full width at 0 m
        val width = if (distance >= 0) {
            // With maxWidth 300 px, 200 m gives (800 - 200) * 300 / 800 = 225 px; 900 m gives 0,
            // and so does a negative distance. Integer division truncates.
            if (distance > 800) 0 else (800 - distance) * maxWidth / 800
        } else {
            0
        }

        val backgroundWidgetSize = Settings2.get(context).backgroundWidgetSize
        distanceBackground.run {
            layoutParams.height = dp(if (portrait) 0 else when (backgroundWidgetSize) {
                BackgroundWidgetSize.Big -> 12
                BackgroundWidgetSize.Small -> 8
            })
            layoutParams.width = width
            val far = distance >= 400
            // getDimension returns pixels. With maxWidth 300 and width 290, the remaining 10 px is
            // compared with the radius; if it is smaller, the full variant with rounded ends is
            // chosen.
            val full = (maxWidth - width) < context.resources.getDimension(R.dimen.background_view_radius)
            val res =
                when (backgroundWidgetSize) {
                    BackgroundWidgetSize.Big -> {
                        if (portrait) {
                            if (far) {
                                if (full) {
                                    R.drawable.no_limit_full_distance_far_bg
                                } else {
                                    R.drawable.no_limit_distance_far_bg
                                }
                            } else {
                                if (full) {
                                    R.drawable.no_limit_full_distance_bg
                                } else {
                                    R.drawable.no_limit_distance_bg
                                }
                            }
                        } else {
                            if (far) R.drawable.alert_distance_far_bg_short else R.drawable.alert_distance_bg_short
                        }
                    }
                    BackgroundWidgetSize.Small -> {
                        if (portrait) {
                            if (far) {
                                if (noLimit) {
                                    if (full) {
                                        R.drawable.no_limit_full_distance_far_bg
                                    } else {
                                        R.drawable.no_limit_distance_far_bg
                                    }
                                } else {
                                    if (full) {
                                        R.drawable.full_alert_distance_far_bg
                                    } else {
                                        R.drawable.alert_distance_far_bg
                                    }
                                }
                            } else {
                                if (noLimit) {
                                    if (full) {
                                        R.drawable.no_limit_full_distance_bg
                                    } else {
                                        R.drawable.no_limit_distance_bg
                                    }
                                } else {
                                    if (full) {
                                        R.drawable.full_alert_distance_bg
                                    } else {
                                        R.drawable.alert_distance_bg
                                    }
                                }
                            }
                        } else {
                            if (far) R.drawable.alert_distance_far_bg_short else R.drawable.alert_distance_bg_short
                        }
                    }

                }
            setBackgroundResource(res)
            visibility = View.VISIBLE
        }
        Logger2.debug("BackgroundWidget", "set distance $distance, alert.width = ${alert.width}, width = ${viewBackground.width}, distanceWidth = $width")
    }

    /**
     * Layout for a camera warning that shows the distance next to the speed-limit sign. It hides
     * the additional sign, drops the distance text 64 dp for Small and places speedText right
     * after speedLimitLayout. The background and the strip are anchored to the alert top for Big,
     * or 8 dp from the speed-limit top for Small; with distanceIndicator false the strip's top
     * constraint is cleared.
     */
    fun applyDistanceLayout(size: BackgroundWidgetSize, distanceIndicator: Boolean) {
        additionalSign.visibility = View.GONE
        (distance.layoutParams as ViewGroup.MarginLayoutParams).topMargin = dp(when (size) {
            BackgroundWidgetSize.Big -> 0
            BackgroundWidgetSize.Small -> 64
        })
        ConstraintSet().apply {
            clone(alert)
            connect(R.id.speedText, ConstraintSet.START, R.id.speedLimitLayout, ConstraintSet.END)
            clear(R.id.viewBackground, ConstraintSet.TOP)
            when (size) {
                BackgroundWidgetSize.Big -> {
                    connect(R.id.viewBackground, ConstraintSet.TOP, alert.id, ConstraintSet.TOP)
                }
                BackgroundWidgetSize.Small -> {
                    connect(R.id.viewBackground, ConstraintSet.TOP, R.id.speedLimitLayout, ConstraintSet.TOP, dp(8))
                }
            }
            if (distanceIndicator) {
                when (size) {
                    BackgroundWidgetSize.Big -> connect(R.id.distanceBackground, ConstraintSet.TOP, alert.id, ConstraintSet.TOP, 0)
                    BackgroundWidgetSize.Small -> connect(R.id.distanceBackground, ConstraintSet.TOP, R.id.speedLimitLayout, ConstraintSet.TOP, dp(8))
                }
            } else {
                clear(R.id.distanceBackground, ConstraintSet.TOP)
            }
            applyTo(alert)
        }
    }

    /**
     * Converts dp to pixels with the font scale density, truncating. With scaledDensity 2.75,
     * dp(16) is 44 and dp(8) is 22.
     */
    fun dp(value: Int): Int = (value * scaledDensity).toInt()

    /**
     * A touch is a tap only while it stays within touchSlop of the down point on both axes and
     * less than 500 ms have passed since ACTION_DOWN. After 500 ms even a still finger is no
     * longer a tap, so the next move event drags the window. downTime is copied to a local so the
     * null check and the use see the same value.
     */
    fun isTap(event: MotionEvent): Boolean {
        Logger2.debug("BackgroundWidget", "x = ${event.rawX}, down = $downRawX, delta = ${touchSlop}")
        Logger2.debug("BackgroundWidget", "y = ${event.rawY}, down = $downRawY, delta = ${touchSlop}")
        val downTime = this.downTime
        return downRawX - touchSlop <= event.rawX && event.rawX <= downRawX + touchSlop
                && downRawY - touchSlop <= event.rawY && event.rawY <= downRawY + touchSlop
                && downTime != null && Duration(downTime, DateTime.now()).millis < 500
    }

    /**
     * Base layout for the alert and average states. It shows the speed, unit and distance views,
     * hides the add button, delimiter and GPS views, sets the plain alert background and places
     * speedText after the additional sign. The background and the strip are anchored to the alert
     * top for Big and to the additional sign for Small; the strip's top is cleared when the
     * distance indicator setting is off.
     */
    fun applyAverageLayout(context: Context, size: BackgroundWidgetSize) {
        speedText.visibility = View.VISIBLE
        underSpeedText.visibility = View.VISIBLE
        distance.visibility = View.VISIBLE
        add.visibility = View.GONE
        addDelimiter.visibility = View.GONE
        gpsIcon.visibility = View.GONE
        gpsText.visibility = View.GONE
        distanceBackground.visibility = View.VISIBLE
        viewBackground.setBackgroundResource(R.drawable.alert_display_bg)
        viewBackground.visibility = View.VISIBLE

        ConstraintSet().apply {
            clone(alert)
            connect(R.id.speedText, ConstraintSet.START, R.id.additionalSign, ConstraintSet.END, 0)
            when (size) {
                BackgroundWidgetSize.Big -> {
                    connect(R.id.speedText, ConstraintSet.TOP, alert.id, ConstraintSet.TOP, 0)
                    clear(R.id.speedText, ConstraintSet.BOTTOM)
                }
                BackgroundWidgetSize.Small -> {
                    connect(R.id.speedText, ConstraintSet.TOP, R.id.speedLimitLayout, ConstraintSet.TOP, dp(4))
                    connect(R.id.speedText, ConstraintSet.BOTTOM, R.id.speedLimitLayout, ConstraintSet.BOTTOM)
                }
            }

            clear(R.id.viewBackground, ConstraintSet.TOP)
            when (size) {
                BackgroundWidgetSize.Big -> {
                    connect(R.id.viewBackground, ConstraintSet.TOP, alert.id, ConstraintSet.TOP)
                }
                BackgroundWidgetSize.Small -> {
                    connect(R.id.viewBackground, ConstraintSet.TOP, R.id.additionalSign, ConstraintSet.TOP)
                }
            }

            if (Settings2.get(context).isBackgroundViewDistanceIndicator()) {
                when (size) {
                    BackgroundWidgetSize.Big -> connect(R.id.distanceBackground, ConstraintSet.TOP, alert.id, ConstraintSet.TOP, 0)
                    BackgroundWidgetSize.Small -> connect(R.id.distanceBackground, ConstraintSet.TOP, R.id.additionalSign, ConstraintSet.TOP)
                }
            } else {
                clear(R.id.distanceBackground, ConstraintSet.TOP)
            }

            applyTo(alert)
        }
    }

    /**
     * Opens RideActivity from the overlay and passes the current state as the "background"
     * parameter. Starting an activity from a non-activity context needs NEW_TASK, and SINGLE_TOP
     * reuses an instance already on top.
     */
    fun openRide(context: Context) {
        val intent = ActivityIntents.createIntent(context, RideActivity::class.java, (
                "background" to uiState.toParam()))
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Hands a tap on the add area in the Ride state to BackgroundUi.
     */
    fun resumeTracking(context: Context) {
        AppContainer.instance.backgroundUi.onAddClick(context)
    }

    /**
     * In averageMode, speedText shows the average speed with the average label, the additional
     * sign is hidden but keeps its space, and limitText shows the trip listener's limit
     * difference. Otherwise it shows the current speed and the helper sets the unit label.
     */
    fun showSpeedValues(context: Context, speed: Int, averageSpeed: Int) {
        // The same flag goes to toMilesIfNeeded and to the unit label, so the number and its unit
        // agree.
        val firstRun = CommonUtils.instance.isFirstRun(context)
        if (averageMode) {
            speedText.text = RadarUtils.toMilesIfNeeded(averageSpeed, firstRun).toString()
            underSpeedText.text = context.getString(R.string.radar_averageSpeedTag)
            additionalSign.visibility = View.INVISIBLE
            val limit = AppContainer.instance.tripListener?.getSpeedLimitDiff(context)
            limitText.text = limit.toString()
            Logger2.debug("BackgroundWidget", "show average speed: limit ${limitText.text}, value ${speedText.text}")
        } else {
            speedText.text = RadarUtils.toMilesIfNeeded(speed, firstRun).toString()
            RideActivity.helper.updateSpeedUnits(context, underSpeedText, firstRun)
        }
        speedText.visibility = View.VISIBLE
        underSpeedText.visibility = View.VISIBLE
    }

    /**
     * Acts only while the widget is attached. INVISIBLE keeps the text's space, so the layout does
     * not shift.
     */
    fun hideDistance() {
        if (isShown) {
            distance.visibility = View.INVISIBLE
            Logger2.debug("BackgroundWidget", "hide distance")
        }
    }

    /**
     * Shows a camera warning, and the order of steps matters. It ignores warnings during drag and
     * drop, adds the overlay if needed and enters Alert, which applies the base layout. It then
     * fills speed, distance and signs and picks one of three layouts: no speed limit, camera
     * distance beside the limit, or a resized additional sign. Background and strip come last, and
     * within 100 m it also asks BackgroundUi to show the detection.
     */
    fun showWarning(context: Context, warning: CameraWarning) {
        val logger = Logger2
        if (uiState == BackgroundUi.State.Drag || uiState == BackgroundUi.State.Drop) {
            logger.info("BackgroundWidget", "skip alert when drag'n'drop")
            return
        }
        logger.debug("BackgroundWidget", "alert, distance = ${warning.distance}")

        // Locked so two callers cannot both see the view as not shown and add it to the window
        // manager twice.
        synchronized(lock) {
            if (isShown == false) {
                initView(context)
            }
        }

        val backgroundWidgetSize = Settings2.get(context).backgroundWidgetSize
        // Not forced, so if the widget is already in Alert the base layout is not applied again;
        // the code below sets what each case needs either way.
        setState(context, BackgroundUi.State.Alert, false)

        // A warning always shows the current speed, even while a pair is active.
        averageMode = false
        showSpeedValues(context, warning.speed, warning.averageSpeed)

        distance.text = WarningView.formatDistance(context, warning.distance)
        distance.visibility = View.VISIBLE

        // The shared helper fills the signs and the limit text for this warning in Background
        // mode.
        RideActivity.helper.showWarningSign(context, warning, additionalSign, speedLimitLayout, limitText, true, CurrentUiState.Background, warning.speed)

        // A radar point speed of 0 means the point has no limit. The speed-limit sign is removed,
        // the backgrounds switch to the no_alert variants, and the additional sign moves to the
        // alert start (16 dp in from it for Big) with speedText aligned to it.
        val noSpeedLimit = warning.radarPoint.speed == 0
        if (noSpeedLimit) {
            speedLimitLayout.visibility = View.GONE
            viewBackground.setBackgroundResource(R.drawable.no_alert_display_bg)
            distanceBackground.setBackgroundResource(R.drawable.no_alert_display_bg)
            distance.layout(dp(16), 0, dp(8), dp(4))
            ConstraintSet().apply {
                clone(alert)
                connect(R.id.additionalSign, ConstraintSet.START, alert.id, ConstraintSet.START, dp(when (backgroundWidgetSize) {
                    BackgroundWidgetSize.Big -> 16
                    BackgroundWidgetSize.Small -> 0
                }))
                when (backgroundWidgetSize) {
                    BackgroundWidgetSize.Big -> {
                        connect(R.id.additionalSign, ConstraintSet.TOP, alert.id, ConstraintSet.TOP, dp(8))
                        connect(R.id.additionalSign, ConstraintSet.BOTTOM, alert.id, ConstraintSet.BOTTOM, dp(8))
                    }
                    BackgroundWidgetSize.Small -> {
                        connect(R.id.additionalSign, ConstraintSet.TOP, alert.id, ConstraintSet.TOP, 0)
                        clear(R.id.additionalSign, ConstraintSet.BOTTOM)
                    }
                }
                when (backgroundWidgetSize) {
                    BackgroundWidgetSize.Big -> {
                        connect(R.id.speedText, ConstraintSet.TOP, alert.id, ConstraintSet.TOP, dp(16))
                        clear(R.id.speedText, ConstraintSet.BOTTOM)
                    }
                    BackgroundWidgetSize.Small -> {
                        connect(R.id.speedText, ConstraintSet.TOP, R.id.additionalSign, ConstraintSet.TOP)
                        connect(R.id.speedText, ConstraintSet.BOTTOM, R.id.additionalSign, ConstraintSet.BOTTOM)
                    }
                }
                applyTo(alert)
            }
        } else {
            setAlertUi(backgroundWidgetSize)
        }

        val appComponents2 = Settings2.get(context)
        val portrait = appComponents2.isBackgroundViewDistanceIndicator()

        val pointType = PointType.fromWarning(warning)

        // The distance layout applies only to camera points not facing back, and only when the
        // speed-limit layout is visible. Otherwise the additional sign is sized 132 x 148 dp for
        // Big or 60 x 60 dp for Small, and the distance text drops 60 dp for Small.
        val showCameraDistance = pointType == PointType.Camera && RadarPoint.PointDirectionType.Back != warning.radarPoint.dirType
        if (showCameraDistance && speedLimitLayout.visibility == View.VISIBLE) {
            applyDistanceLayout(backgroundWidgetSize, portrait)
        } else {
            additionalSign.layoutParams.width = dp(when (backgroundWidgetSize) {
                BackgroundWidgetSize.Big -> 132
                BackgroundWidgetSize.Small -> 60
            })
            additionalSign.layoutParams.height = dp(when (backgroundWidgetSize) {
                BackgroundWidgetSize.Big -> 148
                BackgroundWidgetSize.Small -> 60
            })
            additionalSign.visibility = View.VISIBLE

            (distance.layoutParams as ViewGroup.MarginLayoutParams).topMargin = dp(when (backgroundWidgetSize) {
                BackgroundWidgetSize.Big -> 0
                BackgroundWidgetSize.Small -> 60
            })

            ConstraintSet().apply {
                clone(alert)
                connect(R.id.speedText, ConstraintSet.START, R.id.additionalSign, ConstraintSet.END)
                clear(R.id.viewBackground, ConstraintSet.TOP)
                when (backgroundWidgetSize) {
                    BackgroundWidgetSize.Big -> {
                        connect(R.id.viewBackground, ConstraintSet.TOP, alert.id, ConstraintSet.TOP)
                    }
                    BackgroundWidgetSize.Small -> {
                        connect(R.id.viewBackground, ConstraintSet.TOP, R.id.additionalSign, ConstraintSet.TOP)
                    }
                }
                if (portrait) {
                    when (backgroundWidgetSize) {
                        BackgroundWidgetSize.Big -> {
                            connect(R.id.distanceBackground, ConstraintSet.TOP, alert.id, ConstraintSet.TOP, 0)
                        }
                        BackgroundWidgetSize.Small -> {
                            connect(R.id.distanceBackground, ConstraintSet.TOP, R.id.additionalSign, ConstraintSet.TOP, 0)
                        }
                    }
                } else {
                    clear(R.id.distanceBackground, ConstraintSet.TOP)
                }
                applyTo(alert)
            }
        }

        // When shouldWarnSpeed reports an excess, the exceeding background is used and the strip
        // is hidden. Otherwise the normal background is set and the strip is updated, with noLimit
        // true when the speed-limit sign is gone. The no_alert drawables serve Big and the
        // no-limit case; the alert ones serve Small with a limit.
        if (WarningGenerator.shouldWarnSpeed(context, warning.speed, warning.averageSpeed, warning.radarPoint)) {
            val background = if (speedLimitLayout.visibility == View.GONE || backgroundWidgetSize == BackgroundWidgetSize.Big) {
                R.drawable.no_alert_display_exceeding_bg
            } else {
                R.drawable.alert_display_exceeding_bg
            }
            viewBackground.setBackgroundResource(background)
            distanceBackground.visibility = GONE
        } else {
            val background = if (speedLimitLayout.visibility == View.GONE || backgroundWidgetSize == BackgroundWidgetSize.Big) {
                R.drawable.no_alert_display_bg
            } else {
                R.drawable.alert_display_bg
            }
            viewBackground.setBackgroundResource(background)

            updateDistanceBackground(context, warning.distance, speedLimitLayout.visibility == View.GONE)

        }

        // A warning at 80 m triggers showDetection; 100 m or more does not.
        if (warning.distance < 100) {
            AppContainer.instance.backgroundUi.showDetection(context, warning)
        }
    }

    /**
     * Refreshes the speed from the last known position. A positive speed is shown together with
     * the pair average, or -1001 when there is no trip listener. A null position or a speed of 0
     * or less shows the placeholder, picks the unit string by the isFirstRun flag and hides the
     * label.
     */
    fun updateSpeedFromPosition(context: Context) {
        val container = AppContainer.instance
        val pos = container.locationChangedSubscriber.getCurrentPosition(context)
        if (pos != null && pos.speed > 0) {
            val rideTracker = container.tripListener
            showSpeedValues(context, pos.speed.toInt(), rideTracker?.getPairAverageSpeed(context, pos) ?: -1001)
        } else {
            speedText.text = placeholder
            underSpeedText.text = context.getString(
                    if (CommonUtils.instance.isFirstRun(context)) R.string.radar_speedUnits
                    else R.string.radar_speedUnitsMiles)
            underSpeedText.visibility = View.INVISIBLE
        }
    }

    /**
     * Speed update. It is skipped when there is no trip listener or during drag and drop.
     * Otherwise it adds the overlay if needed, follows orientation changes and sets averageMode: a
     * pair must be active, and there must be no current warning or one that shouldWarn rejects. In
     * averageMode three layout calls run in turn, each starting from the constraints the one
     * before left, so applyDistanceLayout decides speedText's start and hides the additional sign.
     */
    fun updateSpeed(context: Context, currentSpeed: Int, averageSpeed: Int, averageSpeedExceeding: Boolean) {
        val rideTracker = AppContainer.instance.tripListener
        if (rideTracker == null) {
            Logger2.info("BackgroundWidget", "skip updateSpeed when ride tracker is null")
            return
        }
        if (uiState == BackgroundUi.State.Drag || uiState == BackgroundUi.State.Drop) {
            Logger2.info("BackgroundWidget", "skip updateSpeed when drag'n'drop")
            return
        }
        val logger = Logger2
        logger.debug("BackgroundWidget", "updateSpeed")
        synchronized(lock) {
            if (isShown == false) {
                initView(context)
            }
        }

        updateRotation(context)

        val currentAlert = AppContainer.instance.cameraWarningDisplay.currentWarning
        averageMode = rideTracker.isPairActive() && (currentAlert == null || !WarningGenerator.shouldWarn(context, currentAlert))
        if (averageMode) {
            logger.debug("BackgroundWidget", "show average speed")
            val backgroundWidgetSize = Settings2.get(context).backgroundWidgetSize
            val portrait = Settings2.get(context).isBackgroundViewDistanceIndicator()
            // Animates the visibility and constraint changes that follow on this view.
            TransitionManager.beginDelayedTransition(this@BackgroundWidget)
            applyAverageLayout(context, backgroundWidgetSize)
            setAlertUi(backgroundWidgetSize)
            applyDistanceLayout(backgroundWidgetSize, portrait)
            // The distance text and strip are hidden in averageMode after the layout calls have
            // shown them.
            distance.visibility = View.INVISIBLE
            distanceBackground.visibility = View.GONE

            // Same drawable pairing as in showWarning, but chosen by the caller's exceeding flag
            // instead of shouldWarnSpeed.
            if (averageSpeedExceeding) {
                val background = if (speedLimitLayout.visibility == View.GONE || backgroundWidgetSize == BackgroundWidgetSize.Big) {
                    R.drawable.no_alert_display_exceeding_bg
                } else {
                    R.drawable.alert_display_exceeding_bg
                }
                viewBackground.setBackgroundResource(background)
            } else {
                val background = if (speedLimitLayout.visibility == View.GONE || backgroundWidgetSize == BackgroundWidgetSize.Big) {
                    R.drawable.no_alert_display_bg
                } else {
                    R.drawable.alert_display_bg
                }
                viewBackground.setBackgroundResource(background)
            }
        }

        // Runs in every case that was not skipped, after averageMode is set, so the matching speed
        // is shown.
        showSpeedValues(context, currentSpeed, averageSpeed)
    }

    /**
     * The window is rebuilt from createLayoutParams, which reads the position stored for the new
     * orientation.
     */
    fun updateRotation(context: Context) {
        val portrait = CommonUtils.instance.isPortrait(context)
        if (this.portrait != portrait) {
            this.portrait = portrait
            Logger2.info("BackgroundWidget", "update rotation to $portrait")
            val manager = windowManager(context)
            manager.updateViewLayout(this, createLayoutParams(context))
        }
    }

    /**
     * Acts only when attached. It resets both states to Hide and notifies BackgroundUi.onStop;
     * hide and hideAlert call it under lock.
     */
    fun removeOverlay(context: Context) {
        if (isShown) {
            Logger2.debug("BackgroundWidget", "remove")
            val manager = windowManager(context)
            manager.removeView(this)
            beforeDragState = BackgroundUi.State.Hide
            uiState = BackgroundUi.State.Hide
            AppContainer.instance.backgroundUi.onStop(context)
        }
    }

    fun hide(context: Context) {
        Logger2.debug("BackgroundWidget", "hide")
        synchronized(lock) {
            removeOverlay(context)
        }
    }

    /**
     * Ends an alert. With the Always setting, a running manager and an active background, the
     * widget falls back to Ride; otherwise the overlay is removed. BackgroundUi.hideAll runs in
     * both cases, and nothing happens when the widget is not attached.
     */
    fun hideAlert(context: Context) {
        Logger2.debug("BackgroundWidget", "hideAlert")
        synchronized(lock) {
            if (isShown) {
                val showWidget = Settings2.get(context).showWidget
                if (showWidget == ShowWidget.Always && AppContainer.instance.manager.isRunning() && isBackgroundActive(context)) {
                    setState(context, BackgroundUi.State.Ride, false)
                } else {
                    removeOverlay(context)
                }
                AppContainer.instance.backgroundUi.hideAll(context)
            }
        }
    }

    /**
     * Adds the overlay if it is not attached; initView picks the starting state.
     */
    fun show(context: Context) {
        Logger2.debug("BackgroundWidget", "show")
        synchronized(lock) {
            if (isShown == false) {
                initView(context)
            }
        }
    }

    fun windowManager(context: Context): WindowManager {
        return context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    fun layoutInflater(context: Context): LayoutInflater {
        return context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Prepares and attaches the overlay. Inflation, view binding and the touch listener are redone
     * only when layoutSize differs from the size setting; switching from Small to Big, for
     * example, changes it from 1 to 2 and reinflates. It then picks the start state, reads density
     * and touch slop, forces that state, fills the speed, sets the strip margins and adds the
     * view.
     */
    fun initView(context: Context) {
        Logger2.debug("BackgroundWidget", "initView")
        val backgroundWidgetSize = Settings2.get(context).backgroundWidgetSize
        val skipLayoutInflation = layoutSize != 0
                &&
                ((backgroundWidgetSize == BackgroundWidgetSize.Big && layoutSize == 2)
                        || (backgroundWidgetSize == BackgroundWidgetSize.Small && layoutSize == 1))

        if (!skipLayoutInflation) {
            layoutSize = when (backgroundWidgetSize) {
                BackgroundWidgetSize.Big -> 2
                BackgroundWidgetSize.Small -> 1
            }

            // Drops the old children before the other layout is inflated into this view.
            removeAllViews()

            layoutInflater(context).inflate(
                    when (backgroundWidgetSize) {
                        BackgroundWidgetSize.Big -> R.layout.background_widget_big
                        else -> R.layout.background_widget
                    }, this)

            speedText = findViewById<AppCompatTextView>(R.id.speedText)!!
            underSpeedText = findViewById<TextView>(R.id.underSpeedText)!!
            distance = findViewById<TextView>(R.id.distance)!!
            add = findViewById<ImageView>(R.id.add)!!
            addDelimiter = findViewById<View>(R.id.addDelimiter)!!
            gpsIcon = findViewById<ImageView>(R.id.gpsIcon)!!
            gpsText = findViewById<TextView>(R.id.gpsText)!!
            distanceBackground = findViewById<View>(R.id.distanceBackground)!!
            viewBackground = findViewById<View>(R.id.viewBackground)!!
            speedLimitLayout = findViewById<FrameLayout>(R.id.speedLimitLayout)!!
            additionalSign = findViewById<ImageView>(R.id.additionalSign)!!
            alert = findViewById<ConstraintLayout>(R.id.alert)!!
            limitText = findViewById<AppCompatTextView>(R.id.limitText)!!

            // The listener returns false, so it does not consume the event; it handles down, up
            // and move.
            setOnTouchListener { _, event ->
                when (event.action) {
                    // Records where on the widget the finger landed and when, for drag offsets and
                    // isTap.
                    MotionEvent.ACTION_DOWN -> {
                        val params = layoutParams as WindowManager.LayoutParams
                        touchOffsetX = (event.rawX - params.x).roundToInt()
                        touchOffsetY = (event.rawY - params.y).roundToInt()
                        downRawX = event.rawX
                        downRawY = event.rawY
                        downTime = DateTime.now()
                        Logger2.debug("BackgroundWidget", "down event.x=${touchOffsetX} (${downRawX}), event.y=${touchOffsetY} (${downRawY})")
                    }
                    MotionEvent.ACTION_UP -> {
                        if (isTap(event)) {
                            Logger2.debug("BackgroundWidget", "clicked")
                            // In Ride, a tap whose x inside the view falls within the add button's
                            // width resumes tracking; any other tap opens the ride screen.
                            if (uiState == BackgroundUi.State.Ride && event.x < add.width) {
                                resumeTracking(context)
                            } else {
                                openRide(context)
                            }
                            // Clearing downTime makes isTap false until the next ACTION_DOWN.
                            touchOffsetX = 0
                            touchOffsetY = 0
                            downRawX = 0f
                            downRawY = 0f
                            downTime = null
                        } else if (uiState == BackgroundUi.State.Drag) {
                            // Release after a drag. The widget centre (offset position plus half
                            // the view size) is checked with BackgroundUi.isSpeeding. If that
                            // returns true, the overlay is hidden and recording stopped, and
                            // StopListener finishes the teardown; otherwise the drop point is
                            // saved.
                            val x = (event.rawX - touchOffsetX).toInt()
                            val y = (event.rawY - touchOffsetY).toInt()
                            Logger2.debug("BackgroundWidget", "up x=${x}, y=${y}")
                            val speeding = AppContainer.instance.backgroundUi.isSpeeding(context, width / 2 + x, height / 2 + y)
                            if (speeding) {
                                hide(context)
                                AppContainer.instance.manager.stopRecording("Фон", StopListener(this, context))
                            } else {
                                // Drop restores the pre-drag state inside setState.
                                setState(context, BackgroundUi.State.Drop, false)
                                portrait = CommonUtils.instance.isPortrait(context)
                                // The keys are chosen by the current orientation, so portrait and
                                // landscape keep separate positions.
                                Settings2.get(context).edit()
                                        .putInt(if (portrait) "backgroundXPortrait" else "backgroundXLandscape", x)
                                        .putInt(if (portrait) "backgroundYPortrait" else "backgroundYLandscape", y)
                                        .apply()
                            }
                        }
                    }
                    // Once the touch is no longer a tap, each move places the window at the finger
                    // position minus the down offset. The first such move enters Drag; later ones
                    // report the position to BackgroundUi.updateSpeeds.
                    MotionEvent.ACTION_MOVE -> {
                        if (!isTap(event)) {
                            val x = (event.rawX - touchOffsetX).toInt()
                            val y = (event.rawY - touchOffsetY).toInt()
                            val params = layoutParams as WindowManager.LayoutParams
                            params.x = x
                            params.y = y
                            Logger2.debug("BackgroundWidget", "move x=${x}, y=${y}")
                            windowManager(context).updateViewLayout(this, params)
                            if (uiState != BackgroundUi.State.Drag) {
                                setState(context, BackgroundUi.State.Drag, false)
                            } else {
                                AppContainer.instance.backgroundUi.updateSpeeds(context, x, y)
                            }
                        }
                    }
                }
                false
            }
        }

        val container = AppContainer.instance
        val status = container.locationChangedSubscriber.status
        // With GPS in use, the start state is Alert when a warning is current and otherwise Ride
        // or Hide, following showWidget; any other status starts in WaitGPS.
        val initState = when (status) {
            LocationStatus.UseGps -> {
                if (container.cameraWarningDisplay.currentWarning == null) {
                    val showWidget = Settings2.get(context).showWidget
                    when (showWidget) {
                        ShowWidget.Always -> BackgroundUi.State.Ride
                        ShowWidget.OnAlert -> BackgroundUi.State.Hide
                    }
                } else {
                    BackgroundUi.State.Alert
                }
            }
            else -> BackgroundUi.State.WaitGPS
        }
        val manager = windowManager(context)
        // Density and slop are read here, before setState and the margin code below, because dp
        // returns 0 until scaledDensity is set.
        val metrics = DisplayMetrics().also {
            manager.defaultDisplay.getMetrics(it)
            this@BackgroundWidget.scaledDensity = it.scaledDensity
            this@BackgroundWidget.touchSlop = min(it.heightPixels, it.widthPixels) * 0.01f
        }

        setState(context, initState, true)
        updateSpeedFromPosition(context)

        val marginLayoutParams = distanceBackground.layoutParams as ViewGroup.MarginLayoutParams
        val portraitLayout = Settings2.get(context).isBackgroundViewDistanceIndicator()
        // In distance indicator mode the strip spans edge to edge; otherwise it is inset 8 dp on
        // each side, matching the 16 dp narrower maxWidth in updateDistanceBackground.
        val noMargin = if (portraitLayout) 0 else 8
        marginLayoutParams.setMarginStart(dp(noMargin))
        marginLayoutParams.setMarginEnd(dp(noMargin))

        // Added last, so the window appears with its state, speed and margins already set.
        manager.addView(this@BackgroundWidget, createLayoutParams(context))
        Logger2.debug("BackgroundWidget", "init overlay width $width, height $height")
    }

    /**
     * Builds a wrap-content overlay window that never takes focus; FLAG_NOT_TOUCH_MODAL passes
     * touches outside it to the windows behind. Top-start gravity makes x and y offsets from the
     * top-left corner, the same frame the touch listener uses. It also updates portrait as a side
     * effect.
     */
    fun createLayoutParams(context: Context): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                CommonUtils.instance.getOverlayWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT)
        params.gravity = Gravity.START or Gravity.TOP
        val appComponents2 = Settings2.get(context)
        portrait = CommonUtils.instance.isPortrait(context)
        params.x = if (portrait) appComponents2.portraitX() else appComponents2.landscapeX()
        params.y = if (portrait) appComponents2.portraitY() else appComponents2.landscapeY()
        Logger2.debug("BackgroundWidget", "overlay width ${params.width}, height = ${params.height}, x = ${params.x}, y = ${params.y}")
        return params
    }

    /**
     * The state machine. While dragging only Drop is accepted, Drag is refused right after Drop,
     * and repeats are ignored unless forced. Drag saves the previous state and the alert size and
     * cycles BackgroundUi through onPause, hideAll and onStart; WaitGPS shows the GPS views and
     * Ride the add button; Alert applies the base layout; Hide removes the overlay. uiState is
     * written last, except on Drop.
     */
    fun setState(context: Context, state: BackgroundUi.State, forceState: Boolean) {
        synchronized(lock) {
            // During Drag, a setState(Alert) from showWarning would be dropped here; showWarning
            // and updateSpeed also return early during drag and drop.
            if (uiState == BackgroundUi.State.Drag && state != BackgroundUi.State.Drop || (state == BackgroundUi.State.Drag && uiState == BackgroundUi.State.Drop)) {
                Logger2.info("BackgroundWidget", "skip ${state.name} state")
                return
            }
            val logger = Logger2
            if (uiState == state && !forceState) {
                logger.debug("BackgroundWidget", "skip duplicate ${state.name} state")
                return
            }
            logger.info("BackgroundWidget", "set ${state.name} state")

            val backgroundWidgetSize = Settings2.get(context).backgroundWidgetSize
            when (state) {
                BackgroundUi.State.Drag -> {
                    beforeDragState = uiState
                    logger.debug("BackgroundWidget", "set beforeDragState to ${beforeDragState.name}")
                    AppContainer.instance.backgroundUi.let {
                        it.onPause(context)
                        it.hideAll(context)
                        it.onStart(context)
                    }
                    alertHalfWidth = alert.width / 2f
                    alertHeight = alert.height.toFloat()
                }
                BackgroundUi.State.WaitGPS -> {
                    TransitionManager.beginDelayedTransition(this@BackgroundWidget)
                    speedLimitLayout.visibility = View.GONE
                    additionalSign.visibility = View.GONE
                    speedText.visibility = View.INVISIBLE
                    underSpeedText.visibility = View.INVISIBLE
                    distance.visibility = View.GONE
                    add.visibility = View.INVISIBLE
                    addDelimiter.visibility = View.INVISIBLE
                    gpsIcon.visibility = View.VISIBLE
                    gpsText.visibility = View.VISIBLE
                    distanceBackground.visibility = View.GONE
                    viewBackground.setBackgroundResource(R.drawable.no_alert_display_bg)
                    viewBackground.visibility = View.VISIBLE
                    ConstraintSet().apply {
                        clone(alert)
                        clear(R.id.viewBackground, ConstraintSet.TOP)
                        connect(R.id.viewBackground, ConstraintSet.TOP, alert.id, ConstraintSet.TOP)
                        connect(R.id.speedText, ConstraintSet.START, R.id.addDelimiter, ConstraintSet.END, dp(8))
                        when (backgroundWidgetSize) {
                            BackgroundWidgetSize.Big -> {
                                connect(R.id.speedText, ConstraintSet.TOP, alert.id, ConstraintSet.TOP, 0)
                                clear(R.id.speedText, ConstraintSet.BOTTOM)
                            }
                            BackgroundWidgetSize.Small -> {
                                connect(R.id.speedText, ConstraintSet.TOP, alert.id, ConstraintSet.TOP, dp(4))
                                connect(R.id.speedText, ConstraintSet.BOTTOM, alert.id, ConstraintSet.BOTTOM)
                            }
                        }
                        applyTo(alert)
                    }
                }
                BackgroundUi.State.Ride -> {
                    TransitionManager.beginDelayedTransition(this@BackgroundWidget)
                    speedLimitLayout.visibility = View.GONE
                    additionalSign.visibility = View.GONE
                    speedText.visibility = View.VISIBLE
                    updateSpeedFromPosition(context)
                    distance.visibility = View.GONE
                    add.visibility = View.VISIBLE
                    addDelimiter.visibility = View.VISIBLE
                    gpsIcon.visibility = View.GONE
                    gpsText.visibility = View.GONE
                    distanceBackground.visibility = View.GONE
                    viewBackground.setBackgroundResource(R.drawable.no_alert_display_bg)
                    viewBackground.visibility = View.VISIBLE
                    ConstraintSet().apply {
                        clone(alert)
                        clear(R.id.viewBackground, ConstraintSet.TOP)
                        connect(R.id.viewBackground, ConstraintSet.TOP, alert.id, ConstraintSet.TOP)
                        connect(R.id.speedText, ConstraintSet.START, R.id.addDelimiter, ConstraintSet.END, dp(8))
                        when (backgroundWidgetSize) {
                            BackgroundWidgetSize.Big -> {
                                connect(R.id.speedText, ConstraintSet.TOP, alert.id, ConstraintSet.TOP, 0)
                                clear(R.id.speedText, ConstraintSet.BOTTOM)
                            }
                            BackgroundWidgetSize.Small -> {
                                connect(R.id.speedText, ConstraintSet.TOP, alert.id, ConstraintSet.TOP, dp(4))
                                connect(R.id.speedText, ConstraintSet.BOTTOM, alert.id, ConstraintSet.BOTTOM)
                            }
                        }
                        applyTo(alert)
                    }
                }
                BackgroundUi.State.Alert -> {
                    TransitionManager.beginDelayedTransition(this@BackgroundWidget)
                    applyAverageLayout(context, backgroundWidgetSize)
                }
                // If beforeDragState is itself Drag or Drop there is nothing to restore: the
                // branch falls through and uiState becomes Drop. Otherwise BackgroundUi is
                // stopped, uiState takes the saved state, the saved state is reset to Hide, and
                // the method returns before the final write.
                BackgroundUi.State.Drop -> {
                    // Restore the state the widget had before dragging started
                    if (beforeDragState != BackgroundUi.State.Drag && beforeDragState != BackgroundUi.State.Drop) {
                        AppContainer.instance.backgroundUi.onStop(context)
                        uiState = state
                        logger.debug("BackgroundWidget", "set uiState to ${state.name}")
                        uiState = beforeDragState
                        beforeDragState = BackgroundUi.State.Hide
                        Logger2.info("BackgroundWidget", "set beforeDragState to null")
                        return
                    }
                }
                BackgroundUi.State.Hide -> hide(context)
            }
            uiState = state
            logger.debug("BackgroundWidget", "set uiState to ${state.name}")
        }
    }

    /**
     * Finishes a stop that began with a drop in the touch listener. Once recording reports its
     * result, it closes the camera if a renderer is still set, moves the widget to Hide, has
     * BackgroundUi show the ride report and broadcasts the stop action with the same source tag
     * given to stopRecording.
     */
    class StopListener(private val widget: BackgroundWidget, private val context: Context) : ResultListener {
        override fun onResult(success: Boolean, errorCode: Int) {
            Logger2.info("BackgroundWidget", "onComplete, success = ${success}")

            val container = AppContainer.instance
            val recorder = container.recorderService
            if (recorder.renderer != null) {
                recorder.closeCamera(false)
            }

            // Not forced, so if the widget is already in Hide after removeOverlay, this call does
            // nothing.
            widget.setState(context, BackgroundUi.State.Hide, false)

            val uiManager = container.backgroundUi
            val rideStatistics = container.rideStatistics
            rideStatistics.getReport(context).let {
                uiManager.showReport(context, it)
            }

            try {
                val intent = Intent("app.ray.smartdriver.notification.ACTION_STOP").apply {
                    putExtra("from", "Фон")
                }
                // FLAG_UPDATE_CURRENT lets an existing matching PendingIntent carry this extra. A
                // CanceledException from send is only printed.
                PendingIntent.getBroadcast(context, 2014, intent,
                    CommonUtils.instance.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)).send()

            } catch (e: PendingIntent.CanceledException) {
                e.printStackTrace()
            }

        }
    }

}
