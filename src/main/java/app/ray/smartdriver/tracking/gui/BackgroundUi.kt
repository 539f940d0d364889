package app.ray.smartdriver.tracking.gui

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.core.AppContainer
import app.core.CameraWarning
import app.core.Logger2
import app.ray.smartdriver.tracking.model.PositionInfo
import app.ray.smartdriver.tracking.statistics.RideReport

/**
 * The ride's overlay windows while the app is in the background (AppContainer.backgroundUi): the
 * speed widget, the vote popup near a camera, the stop zone shown while the widget is dragged and
 * the after-ride summary. Window calls run on the main thread.
 */
class BackgroundUi(context: Context) : TrackingUiListener {

    /** The widget's states; [toParam] is the value the ride screen gets in its "background" extra. */
    enum class State {
        Alert, Drag, Drop, Hide, Ride, WaitGPS;

        fun toParam(): String = name.lowercase()
    }

    private val app = context.applicationContext
    private val main = Handler(Looper.getMainLooper())
    private var widget: BackgroundWidget? = null
    private var vote: BackgroundVote? = null
    private var stopZone: BackgroundStopZone? = null
    private var afterRide: BackgroundAfterRide? = null

    private fun ui(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }

    private fun widget(): BackgroundWidget = widget ?: BackgroundWidget(app).also { widget = it }

    private fun vote(): BackgroundVote = vote ?: BackgroundVote(app).also { vote = it }

    private fun stopZone(): BackgroundStopZone = stopZone ?: BackgroundStopZone(app).also { stopZone = it }

    private fun afterRide(): BackgroundAfterRide = afterRide ?: BackgroundAfterRide(app).also { afterRide = it }

    /** The widget is being dragged: the stop zone appears. */
    override fun onStart(c: Context) = ui { stopZone().show(c) }

    /** The app went to the background: the widget appears. */
    override fun onResume(c: Context) = ui { widget().show(c) }

    override fun onPause(c: Context) {
        Logger2.debug(TAG, "pause")
    }

    /** The drag ended: the stop zone goes. */
    override fun onStop(c: Context) = ui { stopZone?.hide(c) }

    /** The ride screen is in front: every overlay window goes. */
    override fun onDestroy(c: Context) = ui {
        widget?.hide(c)
        vote?.hide(c, false)
        stopZone?.hide(c)
    }

    override fun clear() {
        widget = null
        vote = null
        stopZone = null
        afterRide = null
    }

    /** Hides the popups beside the widget (vote, stop zone). */
    override fun hideAll(c: Context) = ui {
        vote?.hide(c, false)
        stopZone?.hide(c)
    }

    /** Only a widget on screen takes a state; one shown later starts from the GPS status (initView). */
    override fun setState(c: Context, state: State) = ui { widget?.takeIf { it.isShown }?.setState(c, state, false) }

    /** The ride has stopped: the overlays go. */
    override fun showIdle(context: Context) = onDestroy(context)

    override fun showRecording(context: Context) = ui { widget().show(context) }

    /** Near the camera (under 100 m): the vote popup. */
    override fun showDetection(context: Context, warning: CameraWarning) = ui { vote().showWarning(context, warning) }

    override fun showWarningPosition(context: Context, warning: CameraWarning, position: PositionInfo) = ui {
        widget().showWarning(context, warning)
        vote?.updateDistance(context, warning.distance.toFloat())
    }

    /** The dragged widget moved to (x, y): the stop zone follows the finger. */
    override fun updateSpeeds(c: Context, x: Int, y: Int) = ui { stopZone?.onTouch(c, x, y) }

    override fun showSpeeds(c: Context, speed: Int, averageSpeed: Int, averageSpeedExceeding: Boolean) =
        ui { widget?.updateSpeed(c, speed, averageSpeed, averageSpeedExceeding) }

    /** The vote popup's countdown. */
    override fun updateElapsedTime(elapsedTime: Long) = ui { vote?.updateProgress(elapsedTime) }

    override fun showReport(c: Context, report: RideReport) = ui { afterRide().show(c, report) }

    /** Whether the widget was dropped at (x, y) inside the stop zone. */
    override fun isSpeeding(c: Context, x: Int, y: Int): Boolean = stopZone?.isTouchInside(c, x, y) == true

    /** Opens the add-point screen at the current position. */
    override fun onAddClick(c: Context) {
        val position = AppContainer.locationChangedSubscriber.getCurrentPosition(c) ?: return
        val intent = Intent(c, AddPointActivity::class.java)
            .putExtra("position", position)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        c.startActivity(intent)
    }

    companion object {
        private const val TAG = "BackgroundUi"
    }
}
