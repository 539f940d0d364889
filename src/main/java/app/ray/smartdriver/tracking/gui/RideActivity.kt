/*
 * The ride screen: starts or shows a ride, and after it ends shows the start panel with the last
 * ride's statistics. While resumed, the activity registers as the UI state holder's warning
 * listener and hands its points view to the location subscriber. On pause it undoes both, and if a
 * ride is still running it switches the holder to the background state. isShowStartRide decides
 * between the ride's views and the start panel; updateViewSelection applies that choice, and
 * shouldShowWarning uses it to block warnings. Warning and speed callbacks may arrive off the main
 * thread, so they change views through runOnUiThread or lifecycleScope. The vote buttons record
 * the vote locally and then sync pending points to the server.
 */
package app.ray.smartdriver.tracking.gui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.core.AppContainer
import app.core.CameraWarning
import app.core.Logger2
import app.core.RadarUtils
import app.core.RideActivityBinding
import app.core.Settings2
import app.core.WarningListener
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.camera.recorder.CameraRecorderService
import app.ray.smartdriver.detection.radarbaseinfo.Server
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import app.ray.smartdriver.fuel.Fuel
import app.ray.smartdriver.fuel.FuelActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.DetectorApplication
import app.ray.smartdriver.licensing.PremiumFeature
import app.ray.smartdriver.licensing.ui.PremiumFeatureActivity
import app.ray.smartdriver.sound.VolumeAdjustActivity
import app.ray.smartdriver.tracking.model.PositionInfo
import app.ray.smartdriver.ui.CurrentUiState
import app.ray.smartdriver.ui.INotificationService
import kotlinx.coroutines.launch
import ray.radardetector.R

/**
 * The ride screen: starts the detector when opened with start=true, shows speed, the camera being
 * approached and its vote buttons while the ride runs, and the ride's statistics after it stops.
 * It is the foreground WarningListener of the UI state holder while resumed.
 */
class RideActivity : VolumeAdjustActivity(), WarningListener {
    /**
     * Set in onCreate; touching it before then throws.
     */
    lateinit var binding: RideActivityBinding
    /**
     * Bound to the inflated root in onCreate, after setContentView.
     */
    private val warningView = WarningView()

    /** The start panel and statistics show instead of the radar once the ride has stopped. */
    var isShowStartRide = false
    var recordingStopped = false
    var result = false

    /**
     * The same label is passed to startDetector, to stop and to the vote analytics as the source.
     */
    override fun getAnalyticsScreenName(): String = "Поездка"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent; the root then becomes the content view.
        binding = RideActivityBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        warningView.bind(this, binding.root)

        val container = AppContainer.instance
        // Starts only when the intent asks for it and no ride is running, so reopening with
        // start=true during a ride does not start a second one.
        if (intent.getBooleanExtra("start", false) && !container.manager.isRunning()) {
            (application as DetectorApplication).startDetector("Поездка", intent.getStringExtra("quickLaunch"))
            startRecordingIfOn()
        }
        // Worked out after any start above. For example, opened without start while a ride runs
        // gives false (ride views); opened without start and with no ride gives true (start
        // panel).
        isShowStartRide = !container.manager.isRunning() && !intent.getBooleanExtra("start", false)

        binding.thumbUp.setOnClickListener { vote(true) }
        binding.thumbDown.setOnClickListener { vote(false) }
        binding.fuel.root.setOnClickListener { startActivity(Intent(this, FuelActivity::class.java)) }
        // The flag is cleared before updateViewSelection so that the ride's views replace the
        // start panel, with animation.
        binding.startButton.setOnClickListener {
            isShowStartRide = false
            (application as DetectorApplication).startDetector("Поездка", null)
            startRecordingIfOn()
            updateViewSelection(this, container.uiStateProvider.currentUiState, true)
        }
        // Camera and ambush preset the point type; the panel and confirm buttons below open the
        // screen with no type.
        binding.addCamera.setOnClickListener { addPoint(PointType.Camera) }
        binding.addAmbush.setOnClickListener { addPoint(PointType.Ambush) }
        binding.addPanel.setOnClickListener { addPoint(null) }
        binding.addConfirm.setOnClickListener { addPoint(null) }
        binding.edit.setOnClickListener { editPoint() }
        // Both statistics buttons open the premium screen for the Background feature; they differ
        // only in the "from" label.
        binding.statistics.missedCamerasButton.setOnClickListener { startActivity(Intent(this, PremiumFeatureActivity::class.java)
            .putExtra("feature", PremiumFeature.Background.value).putExtra("from", "Пропущенные камеры после поездки")) }
        binding.statistics.backgroundDisabledButton.setOnClickListener { startActivity(Intent(this, PremiumFeatureActivity::class.java)
            .putExtra("feature", PremiumFeature.Background.value).putExtra("from", "Выключенный фон после поездки")) }
        // A stop from elsewhere (notification, car launcher, Bluetooth) shows the statistics as Back does.
        var rideSeen = false
        // rideSeen holds the previous value, so statistics show only on a change from active to
        // inactive. The first value, false, is ignored, and so is a stop while the start panel is
        // already up.
        DetectorApplication.rideActive.observe(this) { active ->
            if (!active && rideSeen && !isShowStartRide) RecordingStopListener.finishStopRecording(true, this, applicationContext)
            rideSeen = active
        }
    }

    /** Opens the add-point screen at the current position, as the overlay's add does; [type] picks the sign. */
    private fun addPoint(type: PointType?) {
        // With no current position nothing opens.
        val position = AppContainer.locationChangedSubscriber.getCurrentPosition(this) ?: return
        val intent = Intent(this, AddPointActivity::class.java).putExtra("position", position)
        // The type extra is added only when a type was picked.
        if (type != null) intent.putExtra("type", type.value)
        startActivity(intent)
    }

    /** Opens the add-point screen to edit the point being warned of (its type and limit). */
    private fun editPoint() {
        // Needs both a current warning and a position; without either, nothing happens.
        val warning = getCurrentWarning() ?: return
        val position = AppContainer.locationChangedSubscriber.getCurrentPosition(this) ?: return
        // The limit goes through toMilesIfNeeded, with CommonUtils.isFirstRun's result passed as
        // its metric flag, as everywhere in this screen.
        startActivity(Intent(this, AddPointActivity::class.java).putExtra("position", position)
            .putExtra("edit", true).putExtra("id", warning.radarPoint.id).putExtra("type", warning.pointType.value)
            .putExtra("speedLimit", RadarUtils.toMilesIfNeeded(warning.radarPoint.speed, CommonUtils.isFirstRun(this))))
    }

    /**
     * Registers as the warning listener and adds the points view as a location observer. It then
     * applies the Radar state and refreshes the views without animation.
     */
    override fun onResume() {
        super.onResume()
        val holder = AppContainer.instance.uiStateProvider
        holder.setWarningListener(this)
        AppContainer.locationChangedSubscriber.addObserver(this, binding.pointsView)
        holder.applyUiState(this, CurrentUiState.Radar)
        updateViewSelection(this, CurrentUiState.Radar, false)
    }

    override fun onPause() {
        val container = AppContainer.instance
        val holder = container.uiStateProvider
        // Cleared only if this activity is still the listener, so a listener set by another screen
        // in the meantime is kept.
        if (holder.warningListener === this) holder.setWarningListener(null)
        AppContainer.locationChangedSubscriber.removeObserver(binding.pointsView)
        // While the ride runs, leaving the screen hands the warnings to the background views.
        if (container.manager.isRunning()) holder.applyUiState(this, CurrentUiState.Background)
        super.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val container = AppContainer.instance
        // Back during a ride stops the ride, and RecordingStopListener handles the aftermath; the
        // screen is left only when no ride runs.
        if (container.manager.isRunning()) {
            container.manager.stop("Поездка", RecordingStopListener(this, applicationContext))
        } else {
            super.onBackPressed()
        }
    }

    /** With recording on, the recorder starts with the ride, on the preview's texture (offscreen while it has none). */
    private fun startRecordingIfOn() {
        val settings = Settings2.get(this)
        // Recording off in settings: the ride starts without the recorder.
        if (!settings.isRecordVideo) return
        val recorder = AppContainer.recorderService
        // the camera waits for a bound preview's texture: bound only once it has one
        if (binding.recorderPreview.isAvailable) recorder.bindPreview(binding.recorderPreview)
        // A failed start is shown as the RecordStartError notification status; success is only
        // logged.
        recorder.setRecordingWillBeInProgress { ok, code ->
            Logger2.debug(TAG, "recording start: $ok, $code")
            if (!ok) AppContainer.notificationService.setStatus(applicationContext, INotificationService.Status.RecordStartError)
        }
        val quality = settings.videoQuality
        // Height comes before width here, both taken from the stored quality. The texture may be
        // null while the preview has none.
        recorder.startRecording(this, binding.recorderPreview.surfaceTexture, CameraRecorderService.heightForQuality(quality),
            CameraRecorderService.widthForQuality(quality), recorder.displayRotation)
    }

    /** Shows the running ride's views, or the start panel with the last ride's statistics. */
    fun updateViewSelection(context: Context, state: CurrentUiState, animate: Boolean) {
        Logger2.debug(TAG, "updateViewSelection $state, start ride $isShowStartRide, animate $animate")
        // Example: running with state Recorder shows the recorder preview and current speed, and
        // hides the points view, start panel and statistics.
        val running = !isShowStartRide
        binding.pointsView.visibility = if (running && state == CurrentUiState.Radar) View.VISIBLE else View.GONE
        binding.recorderPreview.visibility = if (running && state == CurrentUiState.Recorder) View.VISIBLE else View.GONE
        binding.currentSpeed.visibility = if (running) View.VISIBLE else View.GONE
        binding.startDriving.visibility = if (running) View.GONE else View.VISIBLE
        binding.statistics.root.visibility = if (running) View.GONE else View.VISIBLE
        // With the start panel up, any leftover warning and rating are hidden and the statistics
        // load in a coroutine.
        if (!running) {
            binding.alert.visibility = View.GONE
            binding.rating.visibility = View.GONE
            lifecycleScope.launch { updateStatistics(context) }
        }
    }

    suspend fun updateStatistics(context: Context) {
        // updateStatisticsBody does the loading; this suspend wrapper is what updateViewSelection
        // launches.
        updateStatisticsBody(context)
    }

    private fun vote(positive: Boolean) {
        val warning = getCurrentWarning() ?: return
        val done = if (positive) confirmWarning(this, warning, "Поездка") else rejectWarning(this, warning, "Поездка")
        // If the storage refuses the vote, nothing is sent and the rating stays visible.
        if (!done) return
        // The speed from the last fix, truncated to Int, or 0 when there is no fix yet.
        val speed = AppContainer.instance.locationChangedSubscriber.lastPosition?.speed?.toInt() ?: 0
        sendVote(this, warning.radarPoint.id, warning.pointType, warning.radarPoint.source, speed, positive)
        // Tells the warning display the vote is done; the rating panel is hidden right after.
        AppContainer.instance.cameraWarningDisplay.onVoteHidden(warning.radarPoint.id)
        binding.rating.visibility = View.GONE
    }

    override fun getCurrentWarning(): CameraWarning? = AppContainer.instance.cameraWarningDisplay.currentWarning

    override fun showAlert(c: Context, speed: Int, countSpeed: Int, countSpeeding: Boolean) {
        // Listener calls may come from other threads, so the views change on the UI thread.
        runOnUiThread {
            val metric = CommonUtils.isFirstRun(c)
            binding.speedText.text = RadarUtils.toMilesIfNeeded(speed, metric).toString()
            updateSpeedUnits(c, binding.underSpeedText, metric)
            // The speed background is marked while countSpeeding is true.
            binding.currentSpeedBg.isActivated = countSpeeding
        }
        // each fix: the fuel offer shows while a station with loaded columns is near
        lifecycleScope.launch {
            // The coroutine runs on the main dispatcher, so the fuel view can be set directly
            // after the check.
            val near = Fuel.isFuelAvailable(c) && needAlertFor(AppContainer.instance.locationChangedSubscriber.lastPosition)
            binding.fuel.root.visibility = if (near) View.VISIBLE else View.GONE
        }
    }

    override fun hideWarning(c: Context, warning: CameraWarning?) {
        runOnUiThread {
            // Clears the warning view and hides the alert, rating and limit sign together.
            warningView.reset(c)
            binding.alert.visibility = View.GONE
            binding.rating.visibility = View.GONE
            binding.speedLimitLayout.visibility = View.GONE
        }
    }

    /**
     * No warnings appear while the start panel is up.
     */
    override fun shouldShowWarning(c: Context, warning: CameraWarning): Boolean = !isShowStartRide

    override fun onVoteHidden(id: Long) {
        runOnUiThread { binding.rating.visibility = View.GONE }
    }

    override fun holdWarning(c: Context, warning: CameraWarning, speed: Int, countSpeed: Int, countSpeeding: Boolean,
                             showCompactSpeeding: Boolean, position: PositionInfo, spendMillis: Long) {
        // Refreshes the held warning with its current text colour, then updates the speed as a new
        // fix would.
        runOnUiThread { warningView.update(c, warning, warningView.textColor) }
        showAlert(c, speed, countSpeed, countSpeeding)
    }

    override fun showWarning(c: Context, warning: CameraWarning, soundAlert: Boolean, position: PositionInfo) {
        runOnUiThread {
            warningView.showWarning(c, warning)
            binding.alert.visibility = View.VISIBLE
            showWarningSign(c, warning, binding.additionalSign, binding.speedLimitLayout, binding.speedLimitText,
                false, AppContainer.instance.uiStateProvider.currentUiState, warning.speed)
            binding.thumbUpText.text = getWarningButtonText(c, warning, true)
            binding.thumbDownText.text = getWarningButtonText(c, warning, false)
            // Already confirmed points get no vote buttons.
            binding.rating.visibility = if (warning.radarPoint.confirmed) View.GONE else View.VISIBLE
        }
        // The section's average speed goes in as the count speed, with the speeding mark off.
        showAlert(c, warning.speed, warning.averageSpeed, false)
    }

    /**
     * Static helpers; showWarningSign, the vote calls and getWarningButtonText take a Context, so
     * the views and data they act on are passed in.
     */
    companion object helper {
        private const val TAG = "RideActivity"

        fun onRecordingStopped() {
            Logger2.debug(TAG, "recording stopped")
        }

        fun updateSpeedUnits(context: Context, textView: TextView, metric: Boolean) {
            // The unit label follows the metric flag: metric units when true, miles when false.
            textView.text = context.getString(if (metric) R.string.radar_speedUnits else R.string.radar_speedUnitsMiles)
        }

        /** The speed limit sign of the warning's point; hidden when the point has no limit. */
        fun showWarningSign(context: Context, warning: CameraWarning, additionalSign: ImageView, speedLimitLayout: View,
                            limitText: TextView, background: Boolean, state: CurrentUiState, speed: Int) {
            val limit = warning.radarPoint.speed
            // A limit of 0 or less means the point has none, and the sign is hidden. Example:
            // limit 60 and speed 72 mark the sign; speed 55 leaves it unmarked.
            if (limit > 0) {
                limitText.text = RadarUtils.toMilesIfNeeded(limit, CommonUtils.isFirstRun(context)).toString()
                speedLimitLayout.visibility = View.VISIBLE
                // Over the limit the sign is marked.
                speedLimitLayout.isActivated = speed > limit
            } else {
                speedLimitLayout.visibility = View.GONE
            }
            // The extra sign shows for a warning with an average speed above 0, but never in the
            // Background state.
            additionalSign.visibility = if (warning.averageSpeed > 0 && state != CurrentUiState.Background) View.VISIBLE else View.GONE
            Logger2.debug(TAG, "sign: limit $limit, speed $speed, background $background, state $state")
        }

        fun confirmWarning(context: Context, warning: CameraWarning, from: String): Boolean {
            val container = AppContainer.instance
            // The analytics event is sent only when the storage accepted the confirmation.
            val done = container.pointStorage.userConfirmPoint(context, warning.radarPoint.id)
            if (done) AnalyticsHelper.cameraConfirmed(context, warning, container.rideStatistics.getReport(context), from)
            return done
        }

        fun rejectWarning(context: Context, warning: CameraWarning, from: String): Boolean {
            val container = AppContainer.instance
            // As with confirmation, analytics run only when the removal succeeded.
            val done = container.pointStorage.userRemovePoint(context, warning.radarPoint.id)
            if (done) AnalyticsHelper.cameraRejected(context, warning, container.rideStatistics.getReport(context), from)
            return done
        }

        /** Sends the stored votes to the points server off the main thread. */
        fun sendVote(context: Context, pointId: Long, pointType: PointType, source: RadarPoint.Source, speed: Int, positive: Boolean) {
            Logger2.info(TAG, "vote $positive for $pointId ($pointType, $source) at $speed")
            // Each vote starts a new thread, which syncs every point the storage holds for
            // syncing, not only this vote.
            Thread {
                val votes = AppContainer.instance.pointStorage.getPointsToSync(context)
                Server.syncPoints(context, votes, "Голосование")
            }.start()
        }

        /**
         * The text of the confirm or reject button, depending on positive.
         */
        fun getWarningButtonText(context: Context, warning: CameraWarning, positive: Boolean): String =
            context.getString(if (positive) R.string.ride_warningConfirm else R.string.ride_warningReject)
    }
}
