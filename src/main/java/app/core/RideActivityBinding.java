/*
 * Holds typed references to the views of the ride_activity layout and fills them in one pass. The
 * inflate methods turn the layout resource into a view tree and hand its root to bind. bind looks
 * up each named descendant by id, casts it to its expected widget type, and wraps four of the
 * found views in their own nested binding objects. The first required lookup that returns null
 * stops the pass and raises a NullPointerException naming that view's resource. Four lookups are
 * optional and leave their fields null when absent. Every field is final and is set once by the
 * constructor, and getRoot returns the top-level FrameLayout.
 */
package app.core;

import android.view.View;
import androidx.viewbinding.ViewBindings;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import ray.radardetector.R;

/**
 * Plain holder with no behaviour of its own beyond lookup. Each field keeps the reference it was
 * given, not a copy, so changes made through a field show up on screen. Instances come either from
 * the static factories below, which validate the tree, or from the public constructor, which
 * checks nothing.
 */
public final class RideActivityBinding {
    /**
     * Top of the inflated tree. bind casts whatever view it receives to FrameLayout, so a layout
     * whose root element is of another type fails with ClassCastException before any field is set.
     */
    public final FrameLayout root;
    public final RelativeLayout addAmbush;
    public final android.widget.ImageView addCancel;
    public final android.widget.ImageView addConfirm;
    public final android.widget.TextView addConfirmTimer;
    /**
     * Declared after addCancel, addConfirm and addConfirmTimer, but the constructor takes
     * addCamera as its third parameter and bind passes it third. Field order carries no meaning;
     * only the parameter order has to match the argument list in bind.
     */
    public final RelativeLayout addCamera;
    public final androidx.constraintlayout.widget.ConstraintLayout addPanel;
    public final android.widget.ImageView additionalSign;
    public final android.widget.LinearLayout alert;
    /**
     * Kept as a plain View because bind does not cast this lookup, so any widget type carrying the
     * alertsDisabled id is accepted here.
     */
    public final android.view.View alertsDisabled;
    public final android.widget.ImageView alertsDisabledIcon;
    public final android.widget.TextView alertsDisabledText;
    public final android.widget.TextView algorithmDebug;
    public final RelativeLayout averageSpeedBg;
    public final android.widget.TextView averageSpeedTag;
    public final android.widget.TextView averageSpeedText;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout background;
    public final android.widget.LinearLayout cameraIndicator;
    public final android.widget.TextView confirm;
    public final android.widget.LinearLayout control;
    public final RelativeLayout currentSpeed;
    public final RelativeLayout currentSpeedBg;
    public final android.widget.TextView debugInfo;
    public final android.widget.TextView detectLocation;

    public final RelativeLayout edit;
    public final android.widget.ImageView editImage;
    public final android.widget.TextView editText;

    /**
     * Holds the nested binding built from the view with id fuel, not that view itself. The views
     * inside it are reached through this object, and it is only created after the fuel view was
     * found to be non-null.
     */
    public final FuelBinding fuel;
    public final FrameLayout fuelContainer;
    /**
     * Nested binding for the view with id fullscreen, built the same way as fuel: lookup, null
     * check, then FullscreenBinding.bind.
     */
    public final FullscreenBinding fullscreen;
    public final android.widget.LinearLayout gpsLost;
    public final android.widget.TextView gpsLostButton;
    public final android.widget.ImageView gpsLostIcon;
    public final android.widget.TextView gpsLostSubtitle;
    public final android.widget.TextView gpsLostText;
    /**
     * May be null. bind looks it up under R.id.gps_waiting without a null check, so callers must
     * test it before use. In a layout without that view the field is null while every required
     * field is still set.
     */
    public final android.widget.TextView gpsWaiting;
    public final android.widget.LinearLayout layerBackground;
    /**
     * Custom control type, so the cast in bind throws ClassCastException if the view with id
     * left_camera_indicator is any other class. rightCameraIndicator uses the same type and the
     * same rule.
     */
    public final app.ray.smartdriver.tracking.gui.controls.CameraIndicator leftCameraIndicator;
    public final android.widget.ProgressBar loading;
    public final RelativeLayout notification;
    public final android.widget.ImageView notificationIcon;
    public final android.widget.ImageView notificationIconBackground;
    public final android.widget.TextView notificationText;
    /**
     * Named pointsView but typed as RadarView. The cast in bind enforces this type for the view
     * with id pointsView.
     */
    public final app.ray.smartdriver.tracking.gui.controls.RadarView pointsView;
    public final android.widget.ImageView popupCameraIcon;
    public final android.widget.LinearLayout rating;
    /**
     * Custom TextureView subclass, checked by cast like the other custom controls.
     */
    public final app.ray.smartdriver.tracking.gui.MyTextureView recorderPreview;
    public final androidx.constraintlayout.widget.ConstraintLayout recordingMark;
    public final android.widget.ImageView recordingMarkImage;
    public final android.widget.TextView recordingMarkText;
    public final androidx.constraintlayout.widget.ConstraintLayout recordingSwitch;
    public final android.widget.TextView recordingSwitchBack;
    /**
     * The framework Switch, not the AppCompat or Material switch classes. The layout must use
     * exactly a class assignable to android.widget.Switch, or the cast in bind throws.
     */
    public final android.widget.Switch recordingSwitchButton;
    public final android.widget.ImageView recordingSwitchIcon;
    public final android.widget.TextView recordingSwitchSubtitle;
    public final android.widget.TextView recordingSwitchText;
    public final android.widget.TextView recordingSwitchTitle;
    public final app.ray.smartdriver.tracking.gui.controls.CameraIndicator rightCameraIndicator;
    public final android.widget.LinearLayout signAndLimit;
    public final android.widget.FrameLayout speedLimitLayout;
    public final android.widget.TextView speedLimitText;
    public final android.widget.TextView speedText;
    /**
     * Filled from R.id.start, not from an id called startButton. Anyone searching the layout by
     * this field's name will not find a matching id.
     */
    public final androidx.appcompat.widget.AppCompatButton startButton;
    public final RelativeLayout startArea;
    /**
     * Plain View, like alertsDisabled. Its lookup is uncast, so any widget type carrying the
     * startBackground id fits.
     */
    public final android.view.View startBackground;
    public final android.widget.LinearLayout startDriving;
    public final android.widget.TextView startDrivingButton;
    public final android.widget.ImageView startDrivingIcon;
    public final android.widget.TextView startDrivingSubtitle;
    public final android.widget.TextView startDrivingTitle;
    /**
     * Nested binding created from the view with id statistics after that view passes its null
     * check.
     */
    public final StatsPanelBinding statistics;
    /**
     * May be null. It is looked up without a check, together with statisticsContainerPortrait and
     * statisticsNestedScrollView, so a layout variant can carry any subset of these three. Each
     * must be null-tested before use.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout statisticsContainerLandscape;
    public final androidx.constraintlayout.widget.ConstraintLayout statisticsContainerPortrait;
    public final androidx.core.widget.NestedScrollView statisticsNestedScrollView;
    public final androidx.constraintlayout.widget.ConstraintLayout switchViewLearn;
    public final android.widget.ImageView switchViewLearnImage;
    public final android.widget.TextView switchViewLearnText;
    public final RelativeLayout thumbDown;
    public final android.widget.ImageView thumbDownImage;
    public final android.widget.TextView thumbDownText;
    public final RelativeLayout thumbUp;
    public final android.widget.ImageView thumbUpImage;
    public final android.widget.TextView thumbUpText;
    public final android.widget.TextView underSpeedText;


    /**
     * Nested binding for the view with id warningDistance. It is built after the null check, so
     * WarningDistanceBinding.bind never receives null from here.
     */
    public final WarningDistanceBinding warningDistance;
    public final androidx.constraintlayout.widget.ConstraintLayout weakGps;
    public final android.widget.ImageView weakGpsImage;
    public final android.widget.TextView weakGpsText;

    /**
     * Stores every argument as given, with no null checks and no lookups. Parameter order is the
     * contract with the single call in bind. Many neighbouring parameters share a type, for
     * example several TextView or ImageView in a row, so swapping two of them still compiles and
     * silently wires the wrong widget to a field.
     */
    public RideActivityBinding(
            FrameLayout root,
            RelativeLayout addAmbush,
            RelativeLayout addCamera,
            android.widget.ImageView addCancel,
            android.widget.ImageView addConfirm,
            android.widget.TextView addConfirmTimer,
            androidx.constraintlayout.widget.ConstraintLayout addPanel,
            android.widget.ImageView additionalSign,
            android.widget.LinearLayout alert,
            android.view.View alertsDisabled,
            android.widget.ImageView alertsDisabledIcon,
            android.widget.TextView alertsDisabledText,
            android.widget.TextView algorithmDebug,
            RelativeLayout averageSpeedBg,
            android.widget.TextView averageSpeedTag,
            android.widget.TextView averageSpeedText,
            androidx.coordinatorlayout.widget.CoordinatorLayout background,
            android.widget.LinearLayout cameraIndicator,
            android.widget.TextView confirm,
            android.widget.LinearLayout control,
            RelativeLayout currentSpeed,
            RelativeLayout currentSpeedBg,
            android.widget.TextView debugInfo,
            android.widget.TextView detectLocation,
            RelativeLayout edit,
            android.widget.ImageView editImage,
            android.widget.TextView editText,
            FuelBinding fuel,
            FrameLayout fuelContainer,
            FullscreenBinding fullscreen,
            android.widget.LinearLayout gpsLost,
            android.widget.TextView gpsLostButton,
            android.widget.ImageView gpsLostIcon,
            android.widget.TextView gpsLostSubtitle,
            android.widget.TextView gpsLostText,
            android.widget.TextView gpsWaiting,
            android.widget.LinearLayout layerBackground,
            app.ray.smartdriver.tracking.gui.controls.CameraIndicator leftCameraIndicator,
            android.widget.ProgressBar loading,
            RelativeLayout notification,
            android.widget.ImageView notificationIcon,
            android.widget.ImageView notificationIconBackground,
            android.widget.TextView notificationText,
            app.ray.smartdriver.tracking.gui.controls.RadarView pointsView,
            android.widget.ImageView popupCameraIcon,
            android.widget.LinearLayout rating,
            app.ray.smartdriver.tracking.gui.MyTextureView recorderPreview,
            androidx.constraintlayout.widget.ConstraintLayout recordingMark,
            android.widget.ImageView recordingMarkImage,
            android.widget.TextView recordingMarkText,
            androidx.constraintlayout.widget.ConstraintLayout recordingSwitch,
            android.widget.TextView recordingSwitchBack,
            android.widget.Switch recordingSwitchButton,
            android.widget.ImageView recordingSwitchIcon,
            android.widget.TextView recordingSwitchSubtitle,
            android.widget.TextView recordingSwitchText,
            android.widget.TextView recordingSwitchTitle,
            app.ray.smartdriver.tracking.gui.controls.CameraIndicator rightCameraIndicator,
            android.widget.LinearLayout signAndLimit,
            android.widget.FrameLayout speedLimitLayout,
            android.widget.TextView speedLimitText,
            android.widget.TextView speedText,
            androidx.appcompat.widget.AppCompatButton startButton,
            RelativeLayout startArea,
            android.view.View startBackground,
            android.widget.LinearLayout startDriving,
            android.widget.TextView startDrivingButton,
            android.widget.ImageView startDrivingIcon,
            android.widget.TextView startDrivingSubtitle,
            android.widget.TextView startDrivingTitle,
            StatsPanelBinding statistics,
            androidx.constraintlayout.widget.ConstraintLayout statisticsContainerLandscape,
            androidx.constraintlayout.widget.ConstraintLayout statisticsContainerPortrait,
            androidx.core.widget.NestedScrollView statisticsNestedScrollView,
            androidx.constraintlayout.widget.ConstraintLayout switchViewLearn,
            android.widget.ImageView switchViewLearnImage,
            android.widget.TextView switchViewLearnText,
            RelativeLayout thumbDown,
            android.widget.ImageView thumbDownImage,
            android.widget.TextView thumbDownText,
            RelativeLayout thumbUp,
            android.widget.ImageView thumbUpImage,
            android.widget.TextView thumbUpText,
            android.widget.TextView underSpeedText,
            WarningDistanceBinding warningDistance,
            androidx.constraintlayout.widget.ConstraintLayout weakGps,
            android.widget.ImageView weakGpsImage,
            android.widget.TextView weakGpsText) {
        // Straight reference assignments. Every field is final, so after this constructor returns
        // the binding never points at a different view, even if the tree is later re-inflated
        // elsewhere.
        this.root = root;
        this.addAmbush = addAmbush;
        this.addCamera = addCamera;
        this.addCancel = addCancel;
        this.addConfirm = addConfirm;
        this.addConfirmTimer = addConfirmTimer;
        this.addPanel = addPanel;
        this.additionalSign = additionalSign;
        this.alert = alert;
        this.alertsDisabled = alertsDisabled;
        this.alertsDisabledIcon = alertsDisabledIcon;
        this.alertsDisabledText = alertsDisabledText;
        this.algorithmDebug = algorithmDebug;
        this.averageSpeedBg = averageSpeedBg;
        this.averageSpeedTag = averageSpeedTag;
        this.averageSpeedText = averageSpeedText;
        this.background = background;
        this.cameraIndicator = cameraIndicator;
        this.confirm = confirm;
        this.control = control;
        this.currentSpeed = currentSpeed;
        this.currentSpeedBg = currentSpeedBg;
        this.debugInfo = debugInfo;
        this.detectLocation = detectLocation;
        this.edit = edit;
        this.editImage = editImage;
        this.editText = editText;
        this.fuel = fuel;
        this.fuelContainer = fuelContainer;
        this.fullscreen = fullscreen;
        this.gpsLost = gpsLost;
        this.gpsLostButton = gpsLostButton;
        this.gpsLostIcon = gpsLostIcon;
        this.gpsLostSubtitle = gpsLostSubtitle;
        this.gpsLostText = gpsLostText;
        this.gpsWaiting = gpsWaiting;
        this.layerBackground = layerBackground;
        this.leftCameraIndicator = leftCameraIndicator;
        this.loading = loading;
        this.notification = notification;
        this.notificationIcon = notificationIcon;
        this.notificationIconBackground = notificationIconBackground;
        this.notificationText = notificationText;
        this.pointsView = pointsView;
        this.popupCameraIcon = popupCameraIcon;
        this.rating = rating;
        this.recorderPreview = recorderPreview;
        this.recordingMark = recordingMark;
        this.recordingMarkImage = recordingMarkImage;
        this.recordingMarkText = recordingMarkText;
        this.recordingSwitch = recordingSwitch;
        this.recordingSwitchBack = recordingSwitchBack;
        this.recordingSwitchButton = recordingSwitchButton;
        this.recordingSwitchIcon = recordingSwitchIcon;
        this.recordingSwitchSubtitle = recordingSwitchSubtitle;
        this.recordingSwitchText = recordingSwitchText;
        this.recordingSwitchTitle = recordingSwitchTitle;
        this.rightCameraIndicator = rightCameraIndicator;
        this.signAndLimit = signAndLimit;
        this.speedLimitLayout = speedLimitLayout;
        this.speedLimitText = speedLimitText;
        this.speedText = speedText;
        this.startButton = startButton;
        this.startArea = startArea;
        this.startBackground = startBackground;
        this.startDriving = startDriving;
        this.startDrivingButton = startDrivingButton;
        this.startDrivingIcon = startDrivingIcon;
        this.startDrivingSubtitle = startDrivingSubtitle;
        this.startDrivingTitle = startDrivingTitle;
        this.statistics = statistics;
        this.statisticsContainerLandscape = statisticsContainerLandscape;
        this.statisticsContainerPortrait = statisticsContainerPortrait;
        this.statisticsNestedScrollView = statisticsNestedScrollView;
        this.switchViewLearn = switchViewLearn;
        this.switchViewLearnImage = switchViewLearnImage;
        this.switchViewLearnText = switchViewLearnText;
        this.thumbDown = thumbDown;
        this.thumbDownImage = thumbDownImage;
        this.thumbDownText = thumbDownText;
        this.thumbUp = thumbUp;
        this.thumbUpImage = thumbUpImage;
        this.thumbUpText = thumbUpText;
        this.underSpeedText = underSpeedText;
        this.warningDistance = warningDistance;
        this.weakGps = weakGps;
        this.weakGpsImage = weakGpsImage;
        this.weakGpsText = weakGpsText;
    }

    /**
     * Shortcut for inflating with no parent and no attachment. With a null parent the inflater has
     * no container from which to build layout parameters for the root.
     */
    public static RideActivityBinding inflate(android.view.LayoutInflater inflater) {
        // Delegates with parent null and attachToParent false, so the null parent is never
        // dereferenced by the addView branch below.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates ride_activity and binds it. Passing a non-null parent with attachToParent false
     * lets the inflater size the root for that container without adding it. Passing attachToParent
     * true adds the root as the parent's last child after inflation.
     */
    public static RideActivityBinding inflate(
            android.view.LayoutInflater inflater,
            android.view.ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, even when the caller asked to attach. The inflater
        // then returns the layout's own root rather than the parent, which is the view bind must
        // receive; the attachment is done by hand afterwards.
        View root = inflater.inflate(R.layout.ride_activity, parent, false);
        // Requires a non-null parent when attachToParent is true. With inflate(inflater, null,
        // true) the addView call throws NullPointerException and nothing is bound.
        if (attachToParent) {
            parent.addView(root);
        }
        // Validation happens after any attachment. If a required view is missing, bind throws, but
        // the root is already in the parent by then.
        return bind(root);
    }

    /**
     * Resolves every field of the binding from an already inflated tree, such as a root view
     * obtained elsewhere. Required lookups run in a fixed order. Each first records its resource
     * id in id, then searches rootView's descendants, casts, and leaves the labeled block on null.
     * Only when every required view is found does control reach the constructor call and return.
     * Otherwise the method falls through to the throw at the end. A wrong widget type fails
     * earlier, at the cast, with ClassCastException.
     */
    public static RideActivityBinding bind(View rootView) {
        // Always holds the id of the most recent required lookup. The throw at the end reads it to
        // name the view that was missing.
        int id;
        // The labeled block replaces a chain of nested ifs. Any break missingId jumps straight
        // past the return to the error path, skipping all later lookups.
        missingId:
        {
            // Setting id before the lookup, not after, is what makes the error name correct. If
            // this assignment moved below the null check, a missing addAmbush would report
            // whatever id had been stored before.
            id = R.id.addAmbush;
            // findChildViewById searches the children below rootView, and a null result here means
            // the layout has no addAmbush. For example, with addAmbush present and addCamera
            // absent, the pass breaks at the next check with id equal to R.id.addCamera.
            RelativeLayout addAmbush = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (addAmbush == null) {
                break missingId;
            }
            id = R.id.addCamera;
            RelativeLayout addCamera = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (addCamera == null) {
                break missingId;
            }
            id = R.id.addCancel;
            android.widget.ImageView addCancel = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (addCancel == null) {
                break missingId;
            }
            id = R.id.addConfirm;
            android.widget.ImageView addConfirm = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (addConfirm == null) {
                break missingId;
            }
            id = R.id.addConfirmTimer;
            android.widget.TextView addConfirmTimer = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (addConfirmTimer == null) {
                break missingId;
            }
            id = R.id.addPanel;
            androidx.constraintlayout.widget.ConstraintLayout addPanel =
                    (androidx.constraintlayout.widget.ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (addPanel == null) {
                break missingId;
            }
            id = R.id.additionalSign;
            android.widget.ImageView additionalSign = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (additionalSign == null) {
                break missingId;
            }
            id = R.id.alert;
            android.widget.LinearLayout alert = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (alert == null) {
                break missingId;
            }
            id = R.id.alertsDisabled;
            // No cast, so only presence is enforced for this id, matching the plain View field
            // type.
            View alertsDisabled = ViewBindings.findChildViewById(rootView, id);
            if (alertsDisabled == null) {
                break missingId;
            }
            // Resource names here use snake_case while the field uses camelCase. The error message
            // shows the resource name, so a failure reads alerts_disabled_icon, not
            // alertsDisabledIcon.
            id = R.id.alerts_disabled_icon;
            android.widget.ImageView alertsDisabledIcon = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (alertsDisabledIcon == null) {
                break missingId;
            }
            id = R.id.alerts_disabled_text;
            android.widget.TextView alertsDisabledText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (alertsDisabledText == null) {
                break missingId;
            }
            id = R.id.algorithmDebug;
            android.widget.TextView algorithmDebug = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (algorithmDebug == null) {
                break missingId;
            }
            id = R.id.averageSpeedBg;
            RelativeLayout averageSpeedBg = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (averageSpeedBg == null) {
                break missingId;
            }
            id = R.id.averageSpeedTag;
            android.widget.TextView averageSpeedTag = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (averageSpeedTag == null) {
                break missingId;
            }
            id = R.id.averageSpeedText;
            android.widget.TextView averageSpeedText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (averageSpeedText == null) {
                break missingId;
            }
            id = R.id.background;
            androidx.coordinatorlayout.widget.CoordinatorLayout background =
                    (androidx.coordinatorlayout.widget.CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }
            id = R.id.cameraIndicator;
            android.widget.LinearLayout cameraIndicator = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cameraIndicator == null) {
                break missingId;
            }
            id = R.id.confirm;
            android.widget.TextView confirm = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (confirm == null) {
                break missingId;
            }
            id = R.id.control;
            android.widget.LinearLayout control = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (control == null) {
                break missingId;
            }
            id = R.id.currentSpeed;
            RelativeLayout currentSpeed = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (currentSpeed == null) {
                break missingId;
            }
            id = R.id.currentSpeedBg;
            RelativeLayout currentSpeedBg = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (currentSpeedBg == null) {
                break missingId;
            }
            id = R.id.debugInfo;
            android.widget.TextView debugInfo = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (debugInfo == null) {
                break missingId;
            }
            id = R.id.detectLocation;
            android.widget.TextView detectLocation = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (detectLocation == null) {
                break missingId;
            }
            id = R.id.edit;
            RelativeLayout edit = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (edit == null) {
                break missingId;
            }
            id = R.id.editImage;
            android.widget.ImageView editImage = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (editImage == null) {
                break missingId;
            }
            id = R.id.editText;
            android.widget.TextView editText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }
            id = R.id.fuel;
            // The fuel view is fetched as a plain View because the nested binding, not this class,
            // knows its inner structure.
            View fuel = ViewBindings.findChildViewById(rootView, id);
            if (fuel == null) {
                break missingId;
            }
            // Runs only after fuel proved non-null. Its result is stored in place of the raw view,
            // and anything it throws propagates out of bind unchanged.
            FuelBinding fuelBinding = FuelBinding.bind(fuel);
            id = R.id.fuelContainer;
            FrameLayout fuelContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (fuelContainer == null) {
                break missingId;
            }
            id = R.id.fullscreen;
            // Same pattern as fuel. If fullscreen is missing, the break leaves id equal to
            // R.id.fullscreen, and FullscreenBinding.bind never runs.
            View fullscreen = ViewBindings.findChildViewById(rootView, id);
            if (fullscreen == null) {
                break missingId;
            }
            // The nested binding is created before the remaining lookups, so it exists even if a
            // later required view then fails. It is simply discarded when bind throws.
            FullscreenBinding fullscreenBinding = FullscreenBinding.bind(fullscreen);
            id = R.id.gpsLost;
            android.widget.LinearLayout gpsLost = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (gpsLost == null) {
                break missingId;
            }
            id = R.id.gpsLostButton;
            android.widget.TextView gpsLostButton = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (gpsLostButton == null) {
                break missingId;
            }
            id = R.id.gpsLostIcon;
            android.widget.ImageView gpsLostIcon = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (gpsLostIcon == null) {
                break missingId;
            }
            id = R.id.gpsLostSubtitle;
            android.widget.TextView gpsLostSubtitle = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (gpsLostSubtitle == null) {
                break missingId;
            }
            id = R.id.gpsLostText;
            android.widget.TextView gpsLostText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (gpsLostText == null) {
                break missingId;
            }
            // Optional view: may be absent, so it is not checked
            android.widget.TextView gpsWaiting =
                    (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.gps_waiting);
            // The optional gpsWaiting lookup above does not touch id, so at this point id still
            // holds R.id.gpsLostText. That stale value is harmless only because id is overwritten
            // here before the next check can break. Turning an optional lookup into a required one
            // therefore also needs its own id assignment first.
            id = R.id.layerBackground;
            android.widget.LinearLayout layerBackground = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layerBackground == null) {
                break missingId;
            }
            // Another snake_case resource, left_camera_indicator. The cast to the custom
            // CameraIndicator class enforces the widget type as well as presence.
            id = R.id.left_camera_indicator;
            app.ray.smartdriver.tracking.gui.controls.CameraIndicator leftCameraIndicator =
                    (app.ray.smartdriver.tracking.gui.controls.CameraIndicator) ViewBindings.findChildViewById(rootView, id);
            if (leftCameraIndicator == null) {
                break missingId;
            }
            id = R.id.loading;
            android.widget.ProgressBar loading = (android.widget.ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }
            id = R.id.notification;
            RelativeLayout notification = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (notification == null) {
                break missingId;
            }
            id = R.id.notificationIcon;
            android.widget.ImageView notificationIcon = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (notificationIcon == null) {
                break missingId;
            }
            id = R.id.notificationIconBackground;
            android.widget.ImageView notificationIconBackground =
                    (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (notificationIconBackground == null) {
                break missingId;
            }
            id = R.id.notificationText;
            android.widget.TextView notificationText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (notificationText == null) {
                break missingId;
            }
            // Cast to RadarView. A view with this id but another class throws ClassCastException
            // here rather than being reported as missing.
            id = R.id.pointsView;
            app.ray.smartdriver.tracking.gui.controls.RadarView pointsView =
                    (app.ray.smartdriver.tracking.gui.controls.RadarView) ViewBindings.findChildViewById(rootView, id);
            if (pointsView == null) {
                break missingId;
            }
            // Resource popup_camera_icon is snake_case, like the other three underscore ids in
            // this method.
            id = R.id.popup_camera_icon;
            android.widget.ImageView popupCameraIcon = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (popupCameraIcon == null) {
                break missingId;
            }
            id = R.id.rating;
            android.widget.LinearLayout rating = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rating == null) {
                break missingId;
            }
            id = R.id.recorderPreview;
            app.ray.smartdriver.tracking.gui.MyTextureView recorderPreview =
                    (app.ray.smartdriver.tracking.gui.MyTextureView) ViewBindings.findChildViewById(rootView, id);
            if (recorderPreview == null) {
                break missingId;
            }
            id = R.id.recordingMark;
            androidx.constraintlayout.widget.ConstraintLayout recordingMark =
                    (androidx.constraintlayout.widget.ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (recordingMark == null) {
                break missingId;
            }
            id = R.id.recordingMarkImage;
            android.widget.ImageView recordingMarkImage = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (recordingMarkImage == null) {
                break missingId;
            }
            id = R.id.recordingMarkText;
            android.widget.TextView recordingMarkText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (recordingMarkText == null) {
                break missingId;
            }
            id = R.id.recordingSwitch;
            androidx.constraintlayout.widget.ConstraintLayout recordingSwitch =
                    (androidx.constraintlayout.widget.ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (recordingSwitch == null) {
                break missingId;
            }
            id = R.id.recordingSwitchBack;
            android.widget.TextView recordingSwitchBack = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (recordingSwitchBack == null) {
                break missingId;
            }
            id = R.id.recordingSwitchButton;
            // Cast to the framework Switch. A compat or Material switch class is only accepted if
            // it is assignable to android.widget.Switch.
            android.widget.Switch recordingSwitchButton = (android.widget.Switch) ViewBindings.findChildViewById(rootView, id);
            if (recordingSwitchButton == null) {
                break missingId;
            }
            id = R.id.recordingSwitchIcon;
            android.widget.ImageView recordingSwitchIcon = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (recordingSwitchIcon == null) {
                break missingId;
            }
            id = R.id.recordingSwitchSubtitle;
            android.widget.TextView recordingSwitchSubtitle = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (recordingSwitchSubtitle == null) {
                break missingId;
            }
            id = R.id.recordingSwitchText;
            android.widget.TextView recordingSwitchText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (recordingSwitchText == null) {
                break missingId;
            }
            id = R.id.recordingSwitchTitle;
            android.widget.TextView recordingSwitchTitle = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (recordingSwitchTitle == null) {
                break missingId;
            }
            id = R.id.right_camera_indicator;
            app.ray.smartdriver.tracking.gui.controls.CameraIndicator rightCameraIndicator =
                    (app.ray.smartdriver.tracking.gui.controls.CameraIndicator) ViewBindings.findChildViewById(rootView, id);
            if (rightCameraIndicator == null) {
                break missingId;
            }
            id = R.id.signAndLimit;
            android.widget.LinearLayout signAndLimit = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (signAndLimit == null) {
                break missingId;
            }
            id = R.id.speedLimitLayout;
            android.widget.FrameLayout speedLimitLayout = (android.widget.FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (speedLimitLayout == null) {
                break missingId;
            }
            id = R.id.speedLimitText;
            android.widget.TextView speedLimitText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (speedLimitText == null) {
                break missingId;
            }
            id = R.id.speedText;
            android.widget.TextView speedText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (speedText == null) {
                break missingId;
            }
            // Looked up under R.id.start. A missing view here is reported as the resource named
            // start, not startButton.
            id = R.id.start;
            androidx.appcompat.widget.AppCompatButton startButton =
                    (androidx.appcompat.widget.AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (startButton == null) {
                break missingId;
            }
            id = R.id.startArea;
            RelativeLayout startArea = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (startArea == null) {
                break missingId;
            }
            id = R.id.startBackground;
            // Uncast lookup. Any view type carrying startBackground satisfies the check.
            View startBackground = ViewBindings.findChildViewById(rootView, id);
            if (startBackground == null) {
                break missingId;
            }
            id = R.id.startDriving;
            android.widget.LinearLayout startDriving = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (startDriving == null) {
                break missingId;
            }
            id = R.id.startDrivingButton;
            android.widget.TextView startDrivingButton = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (startDrivingButton == null) {
                break missingId;
            }
            id = R.id.startDrivingIcon;
            android.widget.ImageView startDrivingIcon = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (startDrivingIcon == null) {
                break missingId;
            }
            id = R.id.startDrivingSubtitle;
            android.widget.TextView startDrivingSubtitle = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (startDrivingSubtitle == null) {
                break missingId;
            }
            id = R.id.startDrivingTitle;
            android.widget.TextView startDrivingTitle = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (startDrivingTitle == null) {
                break missingId;
            }
            id = R.id.statistics;
            // Only presence is checked here, and the found view is then handed to
            // StatsPanelBinding.
            View statistics = ViewBindings.findChildViewById(rootView, id);
            if (statistics == null) {
                break missingId;
            }
            // Runs only when statistics is non-null. From here on the local statistics view is no
            // longer needed, because the constructor receives statisticsBinding instead.
            StatsPanelBinding statisticsBinding = StatsPanelBinding.bind(statistics);
            // Optional views: may be absent, so they are not checked
            androidx.constraintlayout.widget.ConstraintLayout statisticsContainerLandscape =
                    (androidx.constraintlayout.widget.ConstraintLayout) ViewBindings.findChildViewById(rootView,
                            R.id.statisticsContainerLandscape);
            // Like the landscape container, this lookup skips both the id assignment and the null
            // check. A layout may carry only one orientation's container, and the missing one
            // stays null in the finished binding.
            androidx.constraintlayout.widget.ConstraintLayout statisticsContainerPortrait =
                    (androidx.constraintlayout.widget.ConstraintLayout) ViewBindings.findChildViewById(rootView,
                            R.id.statisticsContainerPortrait);
            // Third optional lookup. After it, id still holds R.id.statistics from the last
            // required lookup.
            androidx.core.widget.NestedScrollView statisticsNestedScrollView =
                    (androidx.core.widget.NestedScrollView) ViewBindings.findChildViewById(rootView,
                            R.id.statisticsNestedScrollView);
            // Resumes required lookups. id must be reassigned here because the three optional
            // lookups above left it holding R.id.statistics. Without this assignment, a missing
            // switchViewLearn would be reported as statistics.
            id = R.id.switchViewLearn;
            androidx.constraintlayout.widget.ConstraintLayout switchViewLearn =
                    (androidx.constraintlayout.widget.ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (switchViewLearn == null) {
                break missingId;
            }
            id = R.id.switchViewLearnImage;
            android.widget.ImageView switchViewLearnImage = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (switchViewLearnImage == null) {
                break missingId;
            }
            id = R.id.switchViewLearnText;
            android.widget.TextView switchViewLearnText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (switchViewLearnText == null) {
                break missingId;
            }
            id = R.id.thumbDown;
            RelativeLayout thumbDown = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (thumbDown == null) {
                break missingId;
            }
            id = R.id.thumbDownImage;
            android.widget.ImageView thumbDownImage = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbDownImage == null) {
                break missingId;
            }
            id = R.id.thumbDownText;
            android.widget.TextView thumbDownText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (thumbDownText == null) {
                break missingId;
            }
            id = R.id.thumbUp;
            RelativeLayout thumbUp = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (thumbUp == null) {
                break missingId;
            }
            id = R.id.thumbUpImage;
            android.widget.ImageView thumbUpImage = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbUpImage == null) {
                break missingId;
            }
            id = R.id.thumbUpText;
            android.widget.TextView thumbUpText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (thumbUpText == null) {
                break missingId;
            }
            id = R.id.underSpeedText;
            android.widget.TextView underSpeedText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (underSpeedText == null) {
                break missingId;
            }
            // Fourth and last nested binding. The same order applies: id, lookup, null check, then
            // the nested bind.
            id = R.id.warningDistance;
            View warningDistance = ViewBindings.findChildViewById(rootView, id);
            if (warningDistance == null) {
                break missingId;
            }
            // Runs only after warningDistance is found. Any exception from
            // WarningDistanceBinding.bind escapes bind directly, without the missing-view message.
            WarningDistanceBinding warningDistanceBinding = WarningDistanceBinding.bind(warningDistance);
            id = R.id.weakGps;
            androidx.constraintlayout.widget.ConstraintLayout weakGps =
                    (androidx.constraintlayout.widget.ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (weakGps == null) {
                break missingId;
            }
            id = R.id.weakGpsImage;
            android.widget.ImageView weakGpsImage = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (weakGpsImage == null) {
                break missingId;
            }
            // Final required lookup. Passing this check is the only way to reach the return.
            id = R.id.weakGpsText;
            android.widget.TextView weakGpsText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (weakGpsText == null) {
                break missingId;
            }

            // Argument order mirrors the constructor parameters one to one, so any new field needs
            // a matching slot in both places. The rootView cast is the last check of all: a tree
            // whose every child matched but whose root is not a FrameLayout still throws
            // ClassCastException here.
            return new RideActivityBinding((FrameLayout) rootView, addAmbush, addCamera, addCancel, addConfirm, addConfirmTimer, addPanel, additionalSign, alert, alertsDisabled, alertsDisabledIcon, alertsDisabledText, algorithmDebug, averageSpeedBg, averageSpeedTag, averageSpeedText, background, cameraIndicator, confirm, control, currentSpeed, currentSpeedBg, debugInfo, detectLocation, edit, editImage, editText, fuelBinding, fuelContainer, fullscreenBinding, gpsLost, gpsLostButton, gpsLostIcon, gpsLostSubtitle, gpsLostText, gpsWaiting, layerBackground, leftCameraIndicator, loading, notification, notificationIcon, notificationIconBackground, notificationText, pointsView, popupCameraIcon, rating, recorderPreview, recordingMark, recordingMarkImage, recordingMarkText, recordingSwitch, recordingSwitchBack, recordingSwitchButton, recordingSwitchIcon, recordingSwitchSubtitle, recordingSwitchText, recordingSwitchTitle, rightCameraIndicator, signAndLimit, speedLimitLayout, speedLimitText, speedText, startButton, startArea, startBackground, startDriving, startDrivingButton, startDrivingIcon, startDrivingSubtitle, startDrivingTitle, statisticsBinding, statisticsContainerLandscape, statisticsContainerPortrait, statisticsNestedScrollView, switchViewLearn, switchViewLearnImage, switchViewLearnText, thumbDown, thumbDownImage, thumbDownText, thumbUp, thumbUpImage, thumbUpText, underSpeedText, warningDistanceBinding, weakGps, weakGpsImage, weakGpsText);
        }

        // Reached only through a break, so id is the first required view found missing. For
        // example, if both alert and weakGps were absent, id is R.id.alert, because the pass stops
        // at the first failure. getResourceName then yields the full package:id/alert form.
        String resourceName = rootView.getResources().getResourceName(id);
        // NullPointerException is used to signal a layout that lacks a required view. No partially
        // built binding is returned, so callers get either a fully populated object or an
        // exception.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the same FrameLayout stored at construction, which is the view to place on screen.
     * Repeated calls return the identical reference.
     */
    public FrameLayout getRoot() {
        return root;
    }
}
