/*
 * Turns each incoming GPS fix into ride tracking, camera warnings and saved-fine bookkeeping, and
 * keeps the local camera base up to date. onNewPosition sets the order. handleNewCoordinate
 * filters the fix. updateCachedNearestPoints reloads points within 8000 m. updateActivePoint picks
 * the closest point in the beam. updateDistanceWarning and the nested PairTracker turn that into a
 * warning and an average-speed figure. processWarning, sendAlertUpdate and logSavedFines then
 * show, broadcast and record the result. initialize must run before any fix arrives because
 * pairTracker is dereferenced with !!, and stop either completes the stored track or deletes it.
 * The companion object decides when the point base is refreshed online or from the local cache on
 * worker threads, with baseUpdateState as the guard.
 */
package app.ray.smartdriver.tracking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.database.DatabaseLoader
import app.ray.smartdriver.database.Storage
import app.ray.smartdriver.detection.mobile.MobilePointsSync
import app.ray.smartdriver.detection.radarbaseinfo.Server
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import app.ray.smartdriver.fuel.model.FuelStation
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.general.LauncherReceiver
import app.ray.smartdriver.history.RideHistory
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.settings.gui.ShowWidget
import app.ray.smartdriver.tracking.gui.BackgroundUi
import app.ray.smartdriver.tracking.gui.PointType
import app.ray.smartdriver.tracking.gui.WarningBackgroundColor
import app.ray.smartdriver.tracking.model.LocationStatus
import app.ray.smartdriver.tracking.model.PositionInfo
import app.ray.smartdriver.tracking.statistics.Economy
import app.ray.smartdriver.tracking.statistics.RideReport
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import app.ray.smartdriver.ui.CurrentUiState
import app.ray.smartdriver.ui.INotificationService
import app.ray.smartdriver.user.backend.User
import app.ray.smartdriver.user.backend.models.ReferralActivateRequest

import com.google.firebase.perf.FirebasePerformance

import io.branch.referral.Branch

import java.io.IOException
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import kotlinx.coroutines.launch

import androidx.lifecycle.MutableLiveData

import app.core.ActivationSettings
import app.core.Settings2
import app.core.AppContainer
import app.core.AccountIdProvider
import app.core.BaseUpdateListener
import app.core.CameraWarning
import app.core.DrivingMonitor
import app.core.Economy2
import app.core.ExperimentsPrefs
import app.core.ForegroundAppDetector
import app.core.Logger2
import app.core.PointBaseSnapshot
import app.core.Position
import app.core.PositionListener
import app.core.PreferencesStore
import app.core.RadarCamera
import app.core.RadarUtils
import app.core.RideState
import app.core.RideTracker
import app.core.SpeedConverter
import app.core.Track
import app.core.UiStateHolder
import app.ray.smartdriver.tracking.gui.WarningGenerator
import app.core.WarningListener

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Duration

import ray.radardetector.R

class LocationTracker(
	private val warningGenerator: WarningGenerator,
	private val warningDisplay: WarningListener,
	private val from: String,
	private val quickLaunch: String?
) : PositionListener, RideTracker, BaseUpdateListener {
	
	/**
	 * Connectivity receiver registered by updateBase on this listener; stop unregisters it, and a
	 * successful online update unregisters it and sets it to null.
	 */
	override var receiver: BroadcastReceiver? = null
	/**
	 * Closest in-beam point for the latest fix, or null when none qualifies; resetActivePoint
	 * clears it from the base-update path and getActivePoint reads it, which is why it is atomic.
	 */
	private val activePoint = AtomicReference<RadarPoint?>()
	/**
	 * Unlike activePoint, this survives fixes with no point in the beam, so processWarning can
	 * keep holding the warning until deadCount runs out or the heading turns away.
	 */
	private val lastActivePoint = AtomicReference<RadarPoint?>()
	private var lastWarning: CameraWarning? = null
	private var lastPosition: PositionInfo? = null
	/**
	 * Position at which nearestPoints was last loaded; setting it to null (initialize,
	 * reloadPoints) forces a reload on the next fix.
	 */
	private val lastCachedPosition = AtomicReference<PositionInfo?>()
	/**
	 * Refilled to 100 on every fix that has a point in the beam and reduced on fixes without one;
	 * processWarning hides the warning once it is zero or below.
	 */
	private var deadCount = 0L
	/**
	 * Speed limit of the last active point, kept after the point leaves the beam so logSavedFines
	 * can still price the exceedance when the point is left.
	 */
	private var pointSpeed = 0
	private var startPosition: PositionInfo? = null
	private val mobileDetector = MobilePointsSync()
	/**
	 * Points loaded from storage around the last cached position; it stays null until the first
	 * load, so editNearestPoint, addNearestPoint and removeNearestPoint do nothing before then.
	 */
	private var nearestPoints: MutableList<RadarPoint>? = null
	private var nearestFuelStations: List<FuelStation>? = null
	/**
	 * Id of the point whose initialDistance, initialSameDirection and distancePassed are currently
	 * tracked; a different active id restarts that tracking.
	 */
	private var lastPointId = 0L
	/**
	 * Distance to the active point on the first fix it became active; it is the base of the 10
	 * percent "passed" test in updateDistanceWarning.
	 */
	private var initialDistance = 0f
	private var warningCount = 0
	/**
	 * One-shot ride-duration milestone flags for analytics; each is set once and never cleared by
	 * this class.
	 */
	private var reported24Hours = false
	private var reported3Minutes = false
	private var reported15Minutes = false
	private var reported30Minutes = false
	private var reported1Hour = false
	private var reported3Hours = false
	private var reported8Hours = false
	/**
	 * Last status handled by onLocationStatusChanged; a repeat of the same status is ignored.
	 */
	private var locationStatus: LocationStatus? = null
	
	/**
	 * True after the gps_lost sound has played; the next switch to UseGps plays gps_found and
	 * clears it.
	 */
	private var gpsLostSoundPlayed = false
	/**
	 * True while a waiting thread counts down before playing gps_lost; clearing it makes that
	 * thread stop at its next one-second check.
	 */
	private var gpsLostWaiting = false
	/**
	 * Null until the first accepted driving fix; Start and Stop statuses set it back to null so
	 * the next driving fix starts a new ride.
	 */
	private var rideStartTime: DateTime? = null
	/**
	 * Repository id of the current ride's track; positions are written against it and stop
	 * completes or removes it.
	 */
	private var rideTrackId: Long? = null
	/**
	 * Whether the active point was ahead on its first fix; a later change of that flag flips the
	 * sign used in the passed-distance formula.
	 */
	private var initialSameDirection = false
	/**
	 * Becomes true once more than 10 percent of initialDistance has been covered toward the active
	 * point, and stays true until another point becomes active.
	 */
	private var distancePassed = false
	
	/**
	 * Captured from the premium state in initialize; PairTracker.onPoint does nothing while it is
	 * false.
	 */
	private var pairEnabled = false
	/**
	 * Created in initialize and set to null in stop; every use dereferences it with !!, so fixes
	 * must not arrive outside that window.
	 */
	private var pairTracker: PairTracker? = null
	
	/**
	 * Points in beam, sorted by distance to the user vehicle
	 */
	private val pointsByDistance = TreeMap<Float, RadarPoint>()
	
	//state to not log same point twice
	private var lastLoggedPointId: Long
	private var lastAlertPointId: Long
	//whether the alert for the logged point was missed
	private var missedAlert: Boolean? = null
	//state to log max speed exceed before control zone
	private var maxExceedBeforeZone = 0
	//state to check if user exceed speed in control zone
	private var maxExceedInZone: Int

	/**
	 * -1L means no point is being logged; logSavedFines compares against it before closing a
	 * point's account.
	 */
	init {
		lastLoggedPointId = -1L
		lastAlertPointId = -1L
		maxExceedInZone = -1
	}

	/**
	 * Follows one average-speed section between pair cameras. A section opens in onPoint, which
	 * records the ride distance and the fix time, and averageSpeed divides the distance covered
	 * since then by the elapsed time. It closes when a PairEnd warning finishes or when the
	 * configured distance limit is exceeded.
	 */
	class PairTracker {
		/**
		 * Start distance meters
		 */
		var pairStartDistance = 0.0
		var pairStartTime: DateTime? = null
		var lastPairPoint: RadarPoint? = null
			private set
		var isPairActive = false
			private set
		
		/**
		 * n is the ride distance from rideStatistics; with a start at 1000, n of 6500 and a limit
		 * of 5000, 5500 exceeds the limit and the whole section is discarded.
		 */
		fun checkDistanceLimit(n: Double) {
			if (isPairActive) {
				val elapsedDistance = n - pairStartDistance
				val limit = GoogleProxy.getInstance().getLongValue(
					"average_speed_section_distance_limit"
				)
				if (elapsedDistance > limit) {
					isPairActive = false
					pairStartDistance = 0.0
					lastPairPoint = null
					pairStartTime = null
					
					Logger2.debug(
						"LocationTracker",
						"no pair end camera long time"
					)
				}
			}
		}
		
		/**
		 * Only a finished PairEnd warning closes the section; warnings of other types ending leave
		 * it open.
		 */
		fun onWarningFinished(finishedWarningType: PointType) {
			if (isPairActive && finishedWarningType == PointType.PairEnd) {
				isPairActive = false
				pairStartDistance = 0.0
				pairStartTime = null
				lastPairPoint = null
				Logger2.debug("Pair", "end")
			}
		}
		
		/**
		 * Requires AppContainer.tripListener to be non-null and returns when pair tracking is
		 * disabled there. A PairBegin opens a section only within 300 m, while PairRepeat, PairEnd
		 * or Pair open one at any distance, so joining mid-section still starts tracking from
		 * here.
		 */
		fun onPoint(point: RadarPoint, time: Long, distance: Float) {
			val tracker = AppContainer.tripListener
			if (!tracker!!.isPairEnabled()) {
				return
			}
			if (!isPairActive) {
				if (PointType.PairBegin == point.type && distance <= 300f
					|| PointType.PairRepeat == point.type
					|| PointType.PairEnd == point.type
					|| PointType.Pair == point.type
				) {
					isPairActive = true
					val currentDistance = AppContainer.rideStatistics.distance
					pairStartDistance = currentDistance
					pairStartTime = DateTime(time)
					lastPairPoint = point
					Logger2.debug("Pair", "begin")
				}
			}
			// For every pair-type point, lastPairPoint follows the newest one; the limit is logged
			// only when the id changes, to avoid one log line per fix.
			if (point.type.isPair()) {
				val pairPoint = lastPairPoint
				if (pairPoint == null || pairPoint.id != point.id) {
					Logger2.debug(
						"Pair",
						"id " + point.id + " average speed limit " + point.averageSpeed
					)
				}
				lastPairPoint = point
			}
		}
		
		/**
		 * Returns -1001 when no section is open or no start time is set. Otherwise it divides
		 * metres by milliseconds, multiplies by 1000 for metres per second, converts with
		 * SpeedConverter.toKmh and rounds up; 1500 m over 60000 ms gives 25 m/s before conversion.
		 */
		fun averageSpeed(time: Long): Int {
			var average = -1001
			if (isPairActive) {
				val startTime = pairStartTime
				if (startTime != null) {
					val currentDistance = AppContainer.rideStatistics.distance
					val distance = (currentDistance - pairStartDistance).toFloat()
					
					val currentTime = DateTime(time)
					val elapsedTime = Duration(startTime, currentTime)
					val milliseconds = elapsedTime.millis.toFloat()
					val speedMetersPerSecond = distance / milliseconds * 1000
					average = Math.ceil(SpeedConverter.toKmh(speedMetersPerSecond).toDouble()).toInt()
					
					val seconds = String.format(
						"%.1f",
						milliseconds / 1000
					)
					
					Logger2.debug(
						"Pair",
						"average speed = $average, ${distance}m, ${seconds}s"
					)
				}
			}
			return average
		}
	}
	
	/**
	 * Point state of the test object used in base update analytics
	 */
	class TestPoint(context: Context) {
		/**
		 * Computed once from stored point 4: a missing point gives "Не найден", coordinates inside
		 * both fixed ranges give "На месте", anything else gives "Уехал"; the result goes to
		 * base-update analytics.
		 */
		val status: String
		/**
		 * Both coordinates are null when point 4 is not in storage.
		 */
		val latitude: Double?
		val longitude: Double?
		
		init {
			val point = AppContainer.storage.getPoint(context, 4L)
			status = if (point == null) {
				"Не найден"
			} else if (point.latitude in 54.723..54.727 && point.longitude in 56.0021..56.0061) {
				"На месте"
			} else {
				"Уехал"
			}
			latitude = point?.latitude
			longitude = point?.longitude
		}
	}
	
	
	/**
	 * Changes only the first point with the given id, in place, so the next beam pass already uses
	 * the new type and limit; a later reload in updateCachedNearestPoints replaces the list and
	 * drops the edit.
	 */
	override fun editNearestPoint(id: Long, type: PointType, speed: Int) {
		Logger2.debug("LocationTracker", "editNearestPoint $id")
		
		nearestPoints?.forEach { p ->
			if (p.id == id) {
				p.type = type
				p.speed = speed
				return
			}
		}
	}
	
	/**
	 * The added point lasts only until updateCachedNearestPoints replaces the list with a fresh
	 * query.
	 */
	override fun addNearestPoint(point: RadarPoint) {
		Logger2.debug("LocationTracker", "addNearestPoint ${point.id}")
		nearestPoints?.add(point)
	}
	
	/**
	 * Returns right after the removal, so iteration never continues over the list it has just
	 * changed.
	 */
	override fun removeNearestPoint(id: Long) {
		Logger2.debug("LocationTracker", "removeNearestPoint $id")
		nearestPoints?.forEach { p ->
			if (p.id == id) {
				nearestPoints?.remove(p)
				return
			}
		}
	}
	
	/**
	 * Called from finishBaseUpdate after a successful base update so the old point object is not
	 * kept; the next fix picks the active point again from the reloaded points.
	 */
	@Synchronized
	override fun resetActivePoint() {
		Logger2.debug("LocationTracker", "reset active point")
		activePoint.set(null)
	}
	
	/**
	 * Unregisters the connectivity receiver, stops the mobile detector, cancels any pending
	 * gps-lost wait and drops the pair tracker. The track is completed only when a driving fix was
	 * recorded in lastPosition and RideHistory.needSaveTrack accepts the report time; in every
	 * other case its row is removed.
	 */
	@Synchronized
	override fun stop(context: Context) {
		
		receiver?.let { context.unregisterReceiver(it) }
		mobileDetector.removeListeners()
		gpsLostWaiting = false
		pairTracker = null
		
		var trackCompleted = false
		rideTrackId?.let { id ->
			val rideTrackId = id
			val lastPosition = lastPosition
			
			if (lastPosition != null) {
				val repository = AppContainer.storage.radarRepository
				
				val report: RideReport? = AppContainer.rideStatistics.getReport(context)
				if (report != null && RideHistory.needSaveTrack(report.time)) {
					// The track end time is the last fix at driving speed, not the moment stop was
					// called.
					repository.completeTrack(
						rideTrackId, DateTime(lastPosition.timestamp),
						report.distanceInMeters.toInt(), report.alerts, report.missedAlerts,
						report.economy.counter,
						report.economy.money.toFloat(),
						report.economy.currency?.currencyCode.orEmpty(),
						report.economy.points,
						report.economy.ban,
						report.missedEconomy.counter,
						report.missedEconomy.money.toFloat(),
						report.economy.currency?.currencyCode.orEmpty(),
						report.missedEconomy.points,
						report.missedEconomy.ban,
						report.fines.counter,
						report.fines.money.toFloat(),
						report.economy.currency?.currencyCode.orEmpty(),
						report.fines.points,
						report.fines.ban
					)
					trackCompleted = true
				}
			}
			
			if (!trackCompleted) {
				AppContainer.storage.radarRepository.removeTrack(rideTrackId)
			}
		}
	}
	
	/**
	 * Clearing the cached position makes the first fix load nearest points. The current time is
	 * stored as soundGpsLostTime, and pair tracking is enabled only for premium users. The
	 * PairTracker created here must exist before onNewPosition runs.
	 */
	@Synchronized
	override fun initialize(context: Context) {
		lastCachedPosition.set(null)
		val prefs = Settings2.get(context)
		prefs.edit().putLong("soundGpsLostTime", DateTime.now().millis).apply()
		
		pairEnabled = AppContainer.billing.isPremium()
		pairTracker = PairTracker()
		mobileDetector.start(context)
	}
	
	/**
	 * A switch to UseGps updates the notification and the widget state and cancels the gps-lost
	 * wait. It plays gps_found only if gps_lost had played before. UseNetwork and LostGps put the
	 * overlay into WaitGPS.
	 */
	override fun onLocationStatusChanged(context: Context, status: LocationStatus) {
		val previous = locationStatus
		if (previous === status) {
			return
		}
		
		locationStatus = status
		if (status === LocationStatus.UseGps) {
			AppContainer.notificationService.setStatus(context, INotificationService.Status.UseGps)
			
			val settings = Settings2.get(context)
			// The when covers both ShowWidget values, so a ShowWidget value added later would fail
			// to compile here until it is handled.
			val stateToSet = when (settings.showWidget) {
				ShowWidget.Always -> BackgroundUi.State.Ride
				ShowWidget.OnAlert -> BackgroundUi.State.Hide
			}
			AppContainer.backgroundUi.setState(context, stateToSet)
			
			gpsLostWaiting = false
			if (gpsLostSoundPlayed) {
				gpsLostSoundPlayed = false
				
				Logger2.info("LocationTracker", "play gps found")
				
				AppContainer.soundService.play(context, R.raw.gps_found)
				AnalyticsHelper.logGpsFound()
			}
		}
		when (status) {
			// Network-only fixes keep the notification in the UseGps status, while the overlay
			// below still switches to WaitGPS.
			LocationStatus.UseNetwork -> AppContainer.notificationService.setStatus(context, INotificationService.Status.UseGps)
			LocationStatus.LostGps -> AppContainer.notificationService.setStatus(context, INotificationService.Status.LostGps)
			else -> {}
		}
		if (status === LocationStatus.UseNetwork || status === LocationStatus.LostGps) {
			AppContainer.backgroundUi.setState(context, BackgroundUi.State.WaitGPS)
		}
		// Start always qualifies and LostGps qualifies only if the sound has not played yet;
		// either way nothing starts while a wait is already running.
		val needPlayGpsLost = (status === LocationStatus.Start
			|| status === LocationStatus.LostGps && !gpsLostSoundPlayed) && !gpsLostWaiting
		if (needPlayGpsLost) {
			gpsLostWaiting = true
			// Waits up to 900 one-second steps, so about 15 minutes, and gives up early when GPS
			// returns, the wait is cancelled or the manager stops. gps_lost plays only after the
			// full wait; an interrupted sleep is logged and the loop goes on.
			Thread {
				Logger2.debug("LocationTracker", "start wait to play gps lost sound")
				for (i in 0..899) {
					try {
						Thread.sleep(1000)
						
						val needCancel =
							locationStatus === LocationStatus.UseGps || !gpsLostWaiting || !AppContainer.manager.isRunning()
						if (needCancel) {
							Logger2.debug("LocationTracker", "end wait to play gps lost sound")
							return@Thread
						}
					} catch (ex: InterruptedException) {
						Logger2.error("LocationTracker", "Gps lost waiting interrupted", ex)
					}
				}
				Logger2.info("LocationTracker", "play gps lost")
				
				AppContainer.soundService.play(context, R.raw.gps_lost)
				AnalyticsHelper.logGpsLost(
					gpsLostSoundPlayed,
					gpsLostWaiting,
					status,
					locationStatus!!,
					AppContainer.uiStateProvider.currentUiState
				)
				gpsLostSoundPlayed = true
				gpsLostWaiting = false
			}.start()
		}
	}
	
	@Synchronized
	override fun getNearestPoints(): List<RadarPoint>? = nearestPoints
	
	/**
	 * Zero when no ride has started or the start millis are 0; otherwise the time from the ride
	 * start to now.
	 */
	override fun getRideDuration(): Duration {
		var res: Duration? = null
		rideStartTime?.let { rideStart ->
			res = if (rideStart.millis == 0L) {
				Duration.ZERO
			} else {
				val now = DateTime.now()
				Duration(rideStart.millis, now.millis)
			}
		}
		
		return res ?: Duration.ZERO
	}
	
	override fun getRideTrackId() = rideTrackId
	
	/**
	 * True only when getRideDuration returned something other than the shared Duration.ZERO
	 * instance, which happens once a ride start with non-zero millis is recorded.
	 */
	override fun isRideTracking() = getRideDuration() !== Duration.ZERO
	
	/**
	 * The toast is posted to the main looper because finishBaseUpdate calls this from a worker
	 * thread.
	 */
	override fun showPointsChanged(context: Context, pointsChanged: Boolean) {
		if (pointsChanged) {
			Handler(Looper.getMainLooper()).post { showBaseUpdatedToast(context) }
		}
	}
	
	override fun isInSpeedAlert(): Boolean {
		return false
	}
	
	override fun isPairEnabled(): Boolean {
		return pairEnabled
	}
	
	/**
	 * Needs initialize to have run; pairTracker is dereferenced with !!.
	 */
	override fun isPairActive(): Boolean {
		return pairTracker!!.isPairActive
	}
	
	override fun getPairAverageSpeed(
		context: Context,
		position: PositionInfo
	): Int {
		return pairTracker!!.averageSpeed(position.timestamp)
	}
	
	override fun getActivePoint() = activePoint.get()
	
	@Synchronized
	override fun getNearestFuelStations() = nearestFuelStations
	
	/**
	 * The order of these steps matters. An unusable fix stops after handleNewCoordinate.
	 * checkDistanceLimit runs before averageSpeed so that a section past its limit already reports
	 * -1001. Points are reloaded before the beam selection. updateRideTracking runs before
	 * updateDistanceWarning because the latter needs isRideTracking. start feeds the cost log in
	 * updateLocation.
	 */
	@Synchronized
	override fun onNewPosition(context: Context, position: PositionInfo) {
		val start = DateTime.now().millis
		
		if (handleNewCoordinate(position, context)) {
			return
		}
		
		pairTracker!!.checkDistanceLimit(AppContainer.rideStatistics.distance)
		updateCachedNearestPoints(context, position)
		
		val speedCeil = getSpeedCeil(position)
		val averageSpeed = getPairAverageSpeed(context, position)
		val minDistance = updateActivePoint(context, position, speedCeil)
		
		updateRideTracking(context, position, from, quickLaunch)
		
		// calculate warning
		var averageSpeedExceeding = false
		// The pair limit is checked against the last pair point seen, even on fixes where no
		// camera is in the beam.
		val warningPair = pairTracker!!.lastPairPoint
		warningPair?.let { p ->
			if (WarningGenerator.isSpeeding(
					context,
					averageSpeed,
					p.averageSpeed
				)
			) {
				Logger2.debug("Pair", "should alert about speed exceeding")
				averageSpeedExceeding = true
			}
		}
		
		// Null unless a point is active and a ride is being tracked.
		val currentWarning = updateDistanceWarning(
			context, activePoint.get(), minDistance, position,
			speedCeil, averageSpeed
		)
		
		processWarning(
			context, currentWarning, position,
			speedCeil, averageSpeed, averageSpeedExceeding
		)
		
		// Sends a broadcast only on fixes without a camera warning, so the launcher shows pair
		// progress between cameras.
		sendAlertUpdate(
			context,
			currentWarning,
			speedCeil,
			averageSpeed,
			averageSpeedExceeding
		)
		AppContainer.soundService
			.onPairUpdate(context, pairTracker!!.lastPairPoint, averageSpeedExceeding)
		
		warningDisplay.showAlert(
			context,
			speedCeil,
			averageSpeed,
			averageSpeedExceeding
		)
		
		updateLocation(context, position, minDistance, currentWarning, start)
	}
	
	/**
	 * Returns -1 without a pair point; otherwise the pair's average-speed limit, passed through
	 * toMilesIfNeeded with the flag units == 0.
	 */
	override fun getSpeedLimitDiff(context: Context): Int {
		val pair = pairTracker!!.lastPairPoint
		if (pair == null) {
			return -1
		}
		
		return RadarUtils.toMilesIfNeeded(pair.averageSpeed, Settings2.get(context).units == 0)
	}
	
	override fun getWarningCount(): Int {
		return warningCount
	}
	
	/**
	 * Returns true when the fix must be ignored. The country check, the base-update check and the
	 * mobile detector run for every fix before the filtering. Only UseGps fixes that carry a
	 * bearing continue, and only those reach ride statistics.
	 */
	private fun handleNewCoordinate(position: PositionInfo, context: Context): Boolean {
		val msg = String.format(
			Locale.ENGLISH,
			"received new coordinate with lat %.4f, lon: %.4f, bearing = %.1f",
			position.latitude, position.longitude, position.bearing
		)
		Logger2.debug("LocationTracker", msg)
		
		CountryUtils.checkCountry(
			context, position.latitude, position.longitude, Duration.standardMinutes(30),
			"Поездка"
		)
		updateBaseIfNeeded(
			context, position.latitude, position.longitude, "В поездке", this,
			!AppContainer.billing.isPremium(), "ride"
		)
		mobileDetector.updateListeners(context, position)
		
		val newStatus = AppContainer.locationChangedSubscriber.status
		// Resetting here means the next accepted driving fix starts a new ride with a fresh
		// startPosition.
		if (newStatus === LocationStatus.Start
			|| newStatus === LocationStatus.Stop
		) {
			rideStartTime = null
			startPosition = null
		}
		if (newStatus !== LocationStatus.UseGps) {
			Logger2.info("LocationTracker", "Not GPS location status, do nothing")
			return true
		}
		if (!position.hasBearing) {
			Logger2.info("LocationTracker", "No bearing, do nothing")
			return true
		}
		
		AppContainer.rideStatistics.onPosition(context, position)
		// Uses the raw speed, while updateRideTracking uses the rounded-up value, so 19.5 starts a
		// ride there but does not count as driving here.
		if (position.speed >= 20) {
			DrivingMonitor.onDriving()
		}
		return false
	}
	
	private fun updateRideTracking(
		context: Context, position: PositionInfo, from: String,
		quickLaunch: String?
	) {
		//check ride start only on driving speed
		val speedCeil = getSpeedCeil(position)
		// Ride start and milestones are only checked at a rounded-up speed of 20 or more.
		if (speedCeil < 20) {
			return
		}
		startPosition?.let { start ->
			
			val distance = RadarUtils.distanceMeters(
				start.latitude, start.longitude, position.latitude, position.longitude
			)
			// Movement within the combined accuracy counts as jitter: accuracies of 12 and 10 give
			// 22 m, so a fix 18 m from the start is ignored.
			val maxError = start.accuracy + position.accuracy
			if (distance < maxError) {
				val distanceFormatted = String.format(Locale.ENGLISH, "%.1f", distance)
				val maxErrorFormatted = String.format(Locale.ENGLISH, "%.1f", maxError)
				Logger2.info(
					"LocationTracker",
					"driving distance $distanceFormatted lower than accuracy $maxErrorFormatted"
				)
				return
			}
		}
		
		// Only the first driving fix is stored, so every later jitter test measures from it.
		if (startPosition == null) {
			startPosition = position
		}
		val now = DateTime.now()
		
		val rideStart = rideStartTime
		// The first accepted fix starts the ride. It logs analytics, stores the start time, plays
		// the start sound, bumps the counters, starts statistics and inserts a new track row. It
		// also links the current video, starts the GPS-lost timer, applies all preference edits
		// once, and then reports invite activation and the first ride.
		if (rideStart == null) {
			//start ride analytics session
			ForegroundAppDetector.checkInBackground(
				context, "Поездка/Начали",
				from, quickLaunch
			)
			
			rideStartTime = now
			playRideStartIfNeeded(context)
			
			val prefs = Settings2.get(context)
			val edit = prefs.edit()
			if (prefs.firstDriveTimeStamp() == 0L) {
				edit.putLong("firstDriveTimeStamp", now.millis)
			}
			edit.putInt("drivingCount", prefs.drivingCount() + 1)
			AppContainer.rideStatistics
				.startRide(context, position)
			
			val repository = AppContainer.storage.radarRepository
			val positionDate = DateTime(position.timestamp)
			rideTrackId = repository.insertTrack(
				Track(
					null, positionDate, positionDate, null, null, null, null, null, null, null,
					AppContainer.billing.isPremium(), null
				)
			)
			// Links the running video recording, if any, to the new track at the position of the
			// first fix.
			AppContainer.recorderService.currentVideoId()?.let { videoTrackId ->
				repository.composeVideoTrackAndLocation(
					videoTrackId.toLong(),
					rideTrackId!!,
					positionDate,
					position.latitude, position.longitude
				)
			}
			AppContainer.locationChangedSubscriber.startGpsLostTimer()
			
			if (prefs.showStartDriving()) {
				edit.putBoolean("showStartDriving", false)
				edit.putLong("firstRide", now.millis)
			}
			val haveInternet = CommonUtils.isNetworkAvailable(context, false)
			edit.putBoolean("haveInternetInLastRide", haveInternet)
			edit.apply()
			updateInviteActivation(context, "В поездке")
			checkFirstRide(context)
			Logger2.info("LocationTracker", "driving start")
		} else if (!reported24Hours) {
			val timeFromStart = Duration(
				rideStart.millis, now.millis
			)
			if (timeFromStart.standardHours >= 24) {
				ForegroundAppDetector.checkInBackground(
					context, "Поездка/Больше 24 часов", from, quickLaunch
				)
				reported24Hours = true
			} else if (timeFromStart.standardHours >= 8) {
				if (!reported8Hours) {
					reported8Hours = true
					ForegroundAppDetector.checkInBackground(
						context, "Поездка/8 часов", from, quickLaunch
					)
				}
			} else if (timeFromStart.standardHours >= 3) {
				if (!reported3Hours) {
					reported3Hours = true
					ForegroundAppDetector.checkInBackground(
						context, "Поездка/3 часа", from, quickLaunch
					)
				}
			} else if (timeFromStart.standardHours >= 1) {
				if (!reported1Hour) {
					reported1Hour = true
					ForegroundAppDetector.checkInBackground(
						context, "Поездка/1 час", from, quickLaunch
					)
				}
			} else if (timeFromStart.standardMinutes >= 30) {
				if (!reported30Minutes) {
					reported30Minutes = true
					ForegroundAppDetector.checkInBackground(
						context, "Поездка/30 минут", from, quickLaunch
					)
				}
			} else if (timeFromStart.standardMinutes >= 15) {
				if (!reported15Minutes) {
					reported15Minutes = true
					ForegroundAppDetector.checkInBackground(
						context, "Поездка/15 минут", from, quickLaunch
					)
					// A failure to report to Branch is only logged and does not interrupt the
					// ride.
					try {
						Branch.getAutoInstance(context).userCompletedAction("ride")
					} catch (ex: Exception) {
						Logger2.error("LocationTracker", "Log ride to Branch", ex)
					}
				}
			} else if (timeFromStart.standardMinutes >= 3) {
				// Besides the analytics event, the three-minute mark activates a user who is not
				// yet activated and logs that activation with install and usage counts.
				if (!reported3Minutes) {
					reported3Minutes = true
					//update activation for 3 minutes
					val prefs = PreferencesStore.get(context)
					if (!ActivationSettings.isActivated(prefs)) {
						ActivationSettings.activate(context, prefs)
						AnalyticsHelper.logRideActivation(
							context,
							ActivationSettings.daysSinceInstall(prefs),
							ActivationSettings.launchCount(prefs),
							ActivationSettings.rideCount(prefs),
							from,
							quickLaunch
						)
					}
					ForegroundAppDetector.checkInBackground(
						context, "Поездка/3 минуты",
						from, quickLaunch
					)
				}
			}
		}
	}
	
	/**
	 * Rounds up, so 19.1 becomes 20 and counts as driving speed wherever this value is compared.
	 */
	private fun getSpeedCeil(location: PositionInfo) = Math.ceil(location.speed.toDouble()).toInt()
	
	/**
	 * Broadcasts pair progress to the launcher package only when there is no camera warning, a
	 * pair point is known, the UI state is Launcher and the user is premium. Distance is fixed at
	 * -1 and percentage at 100, and the colour is red only while the average speed is exceeded.
	 */
	private fun sendAlertUpdate(
		context: Context,
		currentWarning: CameraWarning?,
		speedCeil: Int,
		averageSpeed: Int,
		averageSpeedExceeding: Boolean
	) {
		if (currentWarning != null) {
			return
		}
		if (pairTracker!!.lastPairPoint == null) {
			return
		}
		if (AppContainer.uiStateProvider.currentUiState != CurrentUiState.Launcher) {
			return
		}
		if (!AppContainer.billing.isPremium()) {
			return
		}
		
		val intent = Intent()
		intent.action = "app.ray.radar.ALERT_UPDATE"
		intent.putExtra("active_alert", true)
		intent.putExtra("distance", -1)
		intent.putExtra("speed_limit", pairTracker!!.lastPairPoint!!.speed)
		intent.putExtra("average_speed_limit", pairTracker!!.lastPairPoint!!.averageSpeed)
		intent.putExtra("speed", speedCeil)
		intent.putExtra("average_speed", averageSpeed)
		intent.putExtra("camera_type", pairTracker!!.lastPairPoint!!.type.value)
		intent.putExtra("camera_is_pair", true)
		val color = if (averageSpeedExceeding) {
			WarningBackgroundColor.Red
		} else {
			WarningBackgroundColor.Default
		}
		intent.putExtra("color", color.ordinal)
		intent.putExtra("percentage", 100)
		intent.setPackage(LauncherReceiver.getLauncherPackage(context))
		context.sendBroadcast(intent)
		Logger2.debug("Launcher", "update pair")
	}
	
	/**
	 * Returns null without an active point or a ride. For a new point id, it stores the start
	 * distance and direction. Until passed, covered = |initial - m * current|, where m is -1 if
	 * the ahead flag has flipped. The point counts as passed once covered exceeds initial / 10.
	 * Example: initial 500 and current 440 give 60 > 50. A point left 30 m behind gives |500 + 30|
	 * = 530.
	 */
	private fun updateDistanceWarning(
		context: Context, currentActivePoint: RadarPoint?,
		minDistanceToEnd: Float,
		location: PositionInfo, speedCeil: Int,
		averageSpeed: Int
	): CameraWarning? {
		var currentWarning: CameraWarning? = null
		if (currentActivePoint != null) {
			if (isRideTracking()) {
				if (lastPointId != currentActivePoint.id) {
					lastPointId = currentActivePoint.id
					initialDistance = minDistanceToEnd
					initialSameDirection = RadarUtils.isAhead(currentActivePoint, location)
					distancePassed = false
					Logger2.debug(
						"DistanceToPoint",
						"initialDistanceToPoint = $initialDistance"
					)
				}
				if (!isDistancePassed()) {
					val sameDirection = initialSameDirection == RadarUtils.isAhead(currentActivePoint, location)
					val multiplier = if (sameDirection) 1 else -1
					val passedDistanceToPoint = abs(
						initialDistance - multiplier * minDistanceToEnd
					)
					Logger2.debug(
						"DistanceToPoint",
						String.format(
							Locale.ENGLISH,
							"minDistance = %.1f, passedDistanceToPoint = %.1f%s",
							minDistanceToEnd,
							passedDistanceToPoint,
							if (sameDirection) "" else ", not same direction"
						)
					)
					distancePassed = passedDistanceToPoint > initialDistance / 10
					if (distancePassed) {
						Logger2.debug("DistanceToPoint", "passed")
					}
				}
				// Pair tracking sees every active point while riding, including ones that are not
				// yet passed.
				pairTracker!!.onPoint(
					currentActivePoint, location.timestamp,
					minDistanceToEnd
				)
				
				currentWarning = warningGenerator.generate(
					context, currentActivePoint, location,
					minDistanceToEnd.toInt(), speedCeil, averageSpeed
				)
			}
		}
		return currentWarning
	}
	
	/**
	 * Rebuilds pointsByDistance, keyed by distance, with the candidate points the car is heading
	 * toward. Experiment variant 1 selects the first algorithm and every other variant the second.
	 * Two points at exactly the same float distance keep only the later one.
	 */
	private fun collectPointsInBeam(
		context: Context,
		location: PositionInfo,
		nearestPoints: List<RadarPoint>?
	) {
		if (nearestPoints == null || nearestPoints.isEmpty()) {
			return
		}
		
		synchronized(pointsByDistance) {
			val tripListener =
				AppContainer.tripListener ?: return
			
			pointsByDistance.clear()
			
			// Iterates over a copy so that addNearestPoint or removeNearestPoint, which are not
			// synchronized, cannot change the list in the middle of the loop.
			val points = ArrayList(nearestPoints)
			val proxy = GoogleProxy.getInstance()
			val radarMaxBearingDiff = proxy
				.getDoubleValue("radar_max_bearing_diff")
			val radarBeamDxMin = proxy.getDoubleValue("radar_beam_dx_min")
			
			val drift = proxy.getDoubleValue("radar_beam_drift")
			// Config drift rounded to whole metres, passed to isInBeam next to the speed-adjusted
			// beam length.
			val calculatedRadarBeamDrift = drift.roundToInt()
			val experiments = ExperimentsPrefs.get(
				context
			)
			val variant = experiments.variantFor(proxy)
			val useChangedExperiment = variant == 1
			
			if (useChangedExperiment) {
				for (point in points) {
					val distance = RadarUtils.distanceMeters(
						location.latitude, location.longitude,
						point.latitude, point.longitude
					)
					
					// Coach mark: a user-source point within 15 m counts while no ride is tracked
					// and the car is almost stopped (speed below 5), whatever its direction.
					var inBeam = distance < 15 && point.source === RadarPoint.Source.User
							&& !tripListener.isRideTracking() && location.speed < 5
					if (inBeam) {
						//coach mark
						Logger2.debug("LocationTracker", "add camera from couch")
					} else {
						val speed = location.speed
						val beamLength = RadarUtils.getAdjustedDistance(context, speed, point)
						// Any-direction points need only to be closer than the speed-adjusted beam
						// length; directional points also have to pass isInBeam.
						inBeam = if (point.dirType === RadarPoint.PointDirectionType.Any) {
							distance < beamLength
						} else {
							val actualRadarBeamDrift = beamLength.roundToInt()
							RadarUtils.isInBeam(
								point, location,
								actualRadarBeamDrift, calculatedRadarBeamDrift,
								radarBeamDxMin, distance
							)
						}
						// A directional point also needs its direction within radarMaxBearingDiff
						// of the heading. TwoFronts points also accept the opposite direction
						// (+180), so a point facing 90 matches a heading of 265 when the limit is
						// 10.
						if (inBeam && point.dirType !== RadarPoint.PointDirectionType.Any) {
							val directionDiff = RadarUtils.angleDifference(
								point.direction.toDouble(), location.bearing.toDouble()
							)
							if (directionDiff > radarMaxBearingDiff) {
								if (point.dirType === RadarPoint.PointDirectionType.TwoFronts) {
									if (RadarUtils.angleDifference(
											point.direction + 180.0,
											location.bearing.toDouble()
										) > radarMaxBearingDiff
									) {
										inBeam = false
									}
								} else {
									inBeam = false
								}
							}
						}
						if (inBeam) {
							// Points already passed are dropped even when they are inside the
							// beam.
							inBeam = !RadarUtils.isPassed(point, location)
						}
					}
					
					// DontStop points are skipped above speed 20 here, while the other algorithm
					// already skips them at exactly 20.
					if (inBeam && point.type === PointType.DontStop && location.speed > 20) {
						inBeam = false
					}
					
					if (inBeam) {
						val pointId = point.id
						val dirType = point.dirType.name
						val similar = String.format(Locale.ENGLISH, "%.2f", distance)
						Logger2.debug(
							"LocationTracker",
							"In beam of point $pointId, dirType = $dirType, distance = $similar"
						)
						
						//add point to beam
						pointsByDistance[distance] = point
					}
				}
			} else {
				for (nearestPoint in points) {
					// These two config values are read again for each point inside the loop.
					val beamAlpha = proxy.getDoubleValue("radar_beam_alpha")
					val beamDx = proxy.getDoubleValue("radar_beam_dx")
					
					val result = FloatArray(3)
					RadarUtils.computeDistanceAndBearing(
						location.latitude,
						location.longitude,
						nearestPoint.latitude,
						nearestPoint.longitude,
						result
					)
					
					// distance from one point to another
					val distance = result[0]
					
					var inBeam: Boolean
					when {
						// Beyond 25 m the relevance check alone decides; the direction-type rules
						// below apply only within 25 m.
						distance > 25 -> {
							inBeam = RadarUtils.isAlertRelevant(
								context, location, nearestPoint, result,
								radarMaxBearingDiff, beamAlpha, beamDx
							)
						}
						distance < 15 && nearestPoint.source === RadarPoint.Source.User
								&& !tripListener.isRideTracking()
								&& location.speed < 5 -> {
							//coach mark
							Logger2.debug("LocationTracker", "coach")
							inBeam = true
						}
						else -> {
							// Within 25 m, TwoFronts points match either facing, Back and
							// FrontAndBack points match their own direction, and every other type,
							// including Front and Any, is outside the beam.
							inBeam = when (nearestPoint.dirType) {
								RadarPoint.PointDirectionType.TwoFronts -> {
									val diff1 = RadarUtils.angleDifference(
										nearestPoint.direction.toDouble(),
										location.bearing.toDouble()
									)
									val diff2 = RadarUtils.angleDifference(
										nearestPoint.direction + 180.0,
										location.bearing.toDouble()
									)
									if (diff1 < radarMaxBearingDiff || diff2 < radarMaxBearingDiff) {
										//front and back
										Logger2.debug("LocationTracker", "front and back")
										true
									} else {
										false
									}
								}
								RadarPoint.PointDirectionType.Back,
								RadarPoint.PointDirectionType.FrontAndBack -> {
									val diff = RadarUtils.angleDifference(
										nearestPoint.direction.toDouble(),
										location.bearing.toDouble()
									)
									val id = nearestPoint.id
									val direction = nearestPoint.direction
									val bearingStr = String.format(
										Locale.ENGLISH, "%.1f",
										location.bearing
									)
									val diffStr = String.format(Locale.ENGLISH, "%.1f", diff)
									Logger2.debug(
										"LocationTracker", "point $id: $direction, " +
												"position $bearingStr, diff $diffStr"
									)
									if (diff < radarMaxBearingDiff) {
										Logger2.debug("LocationTracker", "back")
										true
									} else {
										false
									}
								}
								else -> {
									false
								}
							}
						}
					}
					if (inBeam && nearestPoint.type === PointType.DontStop && location.speed >= 20) {
						inBeam = false
					}
					
					if (inBeam) {
						val p = nearestPoint
						val dirType = p.dirType.name
						
						val formattedLimit = String.format(Locale.ENGLISH, "%.2f", distance)
						Logger2.debug(
							"LocationTracker", "In beam of point ${p.id}," +
									" dirType = $dirType, distance = $formattedLimit"
						)
						
						//add camera to beam
						pointsByDistance[distance] = p
					}
				}
			}
		}
	}
	
	/**
	 * Plays only while needPlayRideStart is set and alerting others is on; the flag is cleared
	 * only after playing, so with that setting off the sound waits for a later ride.
	 */
	private fun playRideStartIfNeeded(context: Context) {
		val prefs = Settings2.get(context)
		if (prefs.needPlayRideStart()) {
			val settings = Settings2.get(context)
			if (settings.isAlertOthers()) {
				AppContainer.soundService.playRideStart(context)
				prefs.edit().putBoolean("needPlayRideStart", false).apply()
			}
		}
	}
	
	/**
	 * @return min distance from camera
	 */
	private fun updateActivePoint(
		context: Context, location: PositionInfo,
		speedCeil: Int
	): Float {
		//collect suitable points
		collectPointsInBeam(context, location, nearestPoints)
		
		// The TreeMap's first key is the smallest distance, so the closest in-beam point becomes
		// active; deadCount goes back to 100 and lastActivePoint keeps this point for holding.
		if (pointsByDistance.size != 0) {
			val minDistanceToEnd = pointsByDistance.firstKey()
			val closestPoint = pointsByDistance[minDistanceToEnd]!!
			activePoint.set(closestPoint)
			pointSpeed = closestPoint.speed
			
			deadCount = 100L
			lastActivePoint.set(closestPoint)
			
			val closestPointId = closestPoint.id
			val closestPointTypeName = closestPoint.type.name
			Logger2.debug(
				"LocationTracker",
				"set new active point: $closestPointId, type = $closestPointTypeName"
			)
			
			//log points
			for (distance in pointsByDistance.keys) {
				Logger2.debug(
					"LocationTracker",
					"possible point distance: $distance"
				)
			}
			return minDistanceToEnd
		}
		// With no point in the beam, deadCount drops by timestampDifference * speed / 3600,
		// truncated; a difference of 1000 at speed 36 removes 10, so ten such fixes bring it to
		// zero. Fixes without a bearing leave it unchanged, and the method returns 0 as the
		// distance.
		activePoint.set(null)
		if (deadCount > 0L && location.hasBearing) {
			//update deadCount
			deadCount -= (location.timestampDifference * location.speed /
					3600f).toLong()
			
			Logger2.debug(
				"LocationTracker",
				"no suitable points, reset all counters, dead count = $deadCount"
			)
		}
		return 0f
	}
	
	/**
	 * Reloads only when nothing is cached or the car has moved more than 5000 m from the cached
	 * position. The query radius is 8000 m, so points up to 3000 m ahead stay covered until the
	 * next reload. A reload discards edits made by editNearestPoint and addNearestPoint.
	 */
	private fun updateCachedNearestPoints(context: Context, location: PositionInfo) {
		val prevCached = lastCachedPosition.get()
		if (prevCached == null) {
			Logger2.debug("LocationTracker", "last cached position is null")
		} else {
			val distance = RadarUtils.distanceMeters(
				prevCached.latitude, prevCached.longitude,
				location.latitude, location.longitude
			)
			if (distance > 5000) {
				Logger2.debug("LocationTracker", "last cached position too far")
			} else {
				return
			}
		}
		
		// The position is cached before the query, so the next fix does not query again even while
		// this one is still running.
		lastCachedPosition.set(location)
		
		logMemoryUsage("before get nearest points")
		
		//get near points
		val storage = AppContainer.storage
		val nearestPoints = storage
			.getNearestPoints(context, location.latitude, location.longitude, 8000)
		this.nearestPoints = nearestPoints.toMutableList()
		val nearestFuelStations = storage
			.getNearestFuelStations(location.latitude, location.longitude, 8000)
			.toList()
		this.nearestFuelStations = nearestFuelStations
		
		logMemoryUsage("after get nearest points")
	}
	
	private fun logMemoryUsage(`when`: String) {
		val runtime = Runtime.getRuntime()
		// Integer division by 1048576 bytes gives whole megabytes, rounded down.
		val mb = 1048576L
		
		val maxSize = runtime.maxMemory() / mb
		val currentSize = runtime.totalMemory() / mb
		val freeSize = runtime.freeMemory() / mb
		Logger2.info(
			"LocationTracker",
			`when` + " ram available " + maxSize + ", used " + currentSize + ", free " + freeSize
		)
	}
	
	private fun updateLocation(
		context: Context, location: PositionInfo,
		minDistanceToEnd: Float, currentWarning: CameraWarning?, start: Long
	) {
		// Fines are logged on every fix, with pointSpeed kept from the last active point.
		logSavedFines(
			context, location, pointSpeed,
			minDistanceToEnd, currentWarning, isDistancePassed()
		)
		// Only driving-speed fixes are kept, so stop closes the track at the last time the car was
		// moving.
		if (location.speed >= 20) {
			lastPosition = location
		}
		
		val updateDuration = DateTime.now().millis - start
		Logger2.debug(
			"LocationTracker",
			"update location costs $updateDuration ms"
		)
	}
	
	
	/**
	 * With a warning, it shows the warning and sets the notification to ShowPointPanel under 100
	 * m, or UseGps otherwise. Without one, the last warning is held until the point counts as
	 * dead, and then it is hidden and cleared.
	 */
	private fun processWarning(
		context: Context,
		currentWarning: CameraWarning?,
		location: PositionInfo,
		speedCeil: Int,
		averageSpeed: Int,
		averageSpeedExceeding: Boolean
	) {
		if (currentWarning != null) {
			warningDisplay.showWarning(
				context, currentWarning, isDistancePassed(),
				location
			)
			
			var notificationText = INotificationService.Status.UseGps
			if (currentWarning.distance < 100) {
				notificationText = INotificationService.Status.ShowPointPanel
			}
			AppContainer.notificationService
				.setStatus(context, notificationText)
			
			// A warning for a new point counts as an alert, unless it is booked as missed
			if (lastWarning?.radarPoint?.id != currentWarning.radarPoint.id && !isOnlineRideAllowed(context)) {
				AppContainer.rideStatistics.onAlert(context)
			}
			// Used by hideWarning, holdWarning and the next new-point alert test.
			lastWarning = currentWarning
		} else {
			var dead = deadCount <= 0L
			
			val activePoint = lastActivePoint.get()
			// check alert for dead point if active
			if (activePoint != null) {
				//check bearing
				val diff = RadarUtils.angleDifference(
					activePoint.direction.toDouble(), location.bearing.toDouble()
				)
				// A point also counts as dead when the heading differs from its direction by more
				// than 60 degrees and deadCount is below 70; with deadCount 65 and a 90-degree
				// difference the warning is dropped early.
				if (diff > 60 && 100 - deadCount > 30) {
					dead = true
				}
				val bearingDiff = diff.toInt()
				val deadCountString = deadCount.toString()
				Logger2.debug(
					"LocationTracker",
					"dead point bearingDiff = $bearingDiff, dead count = $deadCountString,"
							+ " dead = $dead"
				)
			}
			
			if (dead) {
				warningDisplay.hideWarning(context, lastWarning)
				
				AppContainer.notificationService
					.setStatus(context, INotificationService.Status.UseGps)
				// Ending a PairEnd warning closes the average-speed section.
				lastWarning?.let { warning -> pairTracker!!.onWarningFinished(warning.radarPoint.type) }
				lastWarning = null
				lastActivePoint.set(null)
			} else {
				val warningCamera = lastWarning
				if (warningCamera != null) {
					warningDisplay.holdWarning(
						context,
						warningCamera,
						speedCeil,
						averageSpeed,
						averageSpeedExceeding,
						isDistancePassed(),
						location,
						deadCount
					)
				}
			}
		}
	}
	
	private fun isDistancePassed() = distancePassed
	
	/**
	 * Runs on every fix. When the logged point is left, it books the economy, the fine and any
	 * missed alert, then resets. It writes one position row per fix to the track, then updates the
	 * maximum exceedance before the control zone and inside it for the current warning point.
	 */
	private fun logSavedFines(
		context: Context,
		location: PositionInfo,
		pointSpeed: Int,
		minDistance: Float,
		currentWarning: CameraWarning?,
		distance10PercentsPassed: Boolean
	) {
		val speedInt = getSpeedCeil(location)
		val point = currentWarning?.radarPoint
		val distance = String.format(Locale.ENGLISH, "%.0f", minDistance)
		Logger2.debug(
			"logSavedFines",
			"Min distance = " + distance + ", mLastLogSavedFinesPointId = " + lastLoggedPointId
				+ ", mCurrentPointMaxExceedBeforeAlertZone = " + maxExceedBeforeZone
				+ ", point id = " + (point?.id ?: 0L)
				+ ", point limit = " + (point?.speed ?: -1)
				+ ", dirType = " + (point?.dirType?.name ?: "")
				+ ", speed = " + speedInt
				+ (if (currentWarning != null) ", warning" else "")
		)
		
		//check if user left the logged point
		var economyEntry: Economy2? = null
		var fineEntry: Economy2? = null
		var saveAlert = false
		// The point is left once the current warning has no point or shows a different id.
		if (lastLoggedPointId != -1L && (point == null || point.id != lastLoggedPointId)) {
			val selectedCurrency = StatisticsPrefs.accessor.forContext(context).economyCurrency
			val alertMissedInLastAlertZone = missedAlert == true
			if (alertMissedInLastAlertZone) AppContainer.rideStatistics.onMissedAlert(context)
			
			// Saved money is priced only when the alert was not missed and both maxima hold values
			// other than the -1000 "no value" mark.
			val data = if (!alertMissedInLastAlertZone && maxExceedBeforeZone != -1000 && maxExceedInZone != -1000) {
				Economy.calculateEconomy(
					context, maxExceedBeforeZone,
					maxExceedInZone, pointSpeed
				)
			} else {
				Economy()
			}
			if (!data.isEmpty()) {
				//add saved money
				economyEntry = Economy2(
					data.counter, data.money.toFloat(),
					selectedCurrency, data.points, data.ban
				)
				AppContainer.rideStatistics
					.addEconomy(context, data)
				AnalyticsHelper.logSavedFines(
					context, maxExceedBeforeZone,
					maxExceedInZone, data, lastLoggedPointId,
					pointSpeed
				)
			}
			
			//save fine
			val control = if (maxExceedInZone != -1000) {
				Economy.calculateEconomy(
					context,
					maxExceedInZone,
					0, pointSpeed
				)
			} else {
				Economy()
			}
			if (!control.isEmpty()) {
				fineEntry = Economy2(
					control.counter,
					control.money.toFloat(), selectedCurrency, control.points,
					control.ban
				)
				AppContainer.rideStatistics.addFines(context, control)
				
				//check missed earn money
				if (missedAlert == true) {
					AppContainer.rideStatistics
						.addMissedEconomy(context, control)
					saveAlert = true
				}
			}
			
			//write to log
			Logger2.info(
				"logSavedFines", "Log point "
						+ lastLoggedPointId + ", exceedBeforeControlZone = "
						+ maxExceedBeforeZone + ", exceedInControlZone = "
						+ maxExceedInZone + ", economy = " + data.money
						+ " " + data.currency + ", fine = "
						+ control.money + " " + control.currency + " "
						+ "(missed economy = " + saveAlert + ")"
			)
			
			//reset point
			lastLoggedPointId = -1L
			missedAlert = false
			maxExceedBeforeZone = -1000
			maxExceedInZone = -1000
		}
		rideTrackId?.let { trackId ->
			val overspeed = if (point != null) {
				// Overspeed is never negative and is 0 for points without a limit: 87 against a
				// limit of 60 gives 27, and 55 gives 0.
				if (point.speed == 0) 0f else max((speedInt - point.speed).toFloat(), 0f)
			} else {
				0f
			}
			val repository = AppContainer.storage.radarRepository
			val camera = if (point != null) {
				RadarCamera(
					point.id, point.latitude, point.longitude, point.type,
					point.direction, point.dirType, point.angle, point.distance,
					point.getReverseDistance(), minDistance, distance10PercentsPassed,
					point.rank, point.isUserPoint(), point.confirmed, point.speed, overspeed
				)
			} else {
				null
			}
			repository.insertPosition(
				Position(
					0L, trackId, location.latitude, location.longitude, location.speed, overspeed,
					DateTime(location.timestamp), location.accuracy, location.bearing, camera,
					economyEntry, fineEntry, saveAlert, null, null
				)
			)
		}
		
		// The control zone never starts beyond 300 m; without a point this gives 300.
		val zoneEndDistance = min(300, point?.distance ?: Int.MAX_VALUE)
		
		//check max exceed before control zone
		if (currentWarning != null && distance10PercentsPassed
			&& point != null
			&& point.speed != 0
			&& point.type.hasSpeedControl()
			&& (point.dirType === RadarPoint.PointDirectionType.Front
					|| RadarUtils.isAhead(point, location) && minDistance != 0f)
		) {
			// Before-zone tracking needs a warning, the 10 percent mark passed, a non-zero limit,
			// a speed-control type, and either a Front point or a point ahead at non-zero
			// distance. Back points use a zone edge of 0. For a Front point at 250 m, the edge is
			// min(300, 250) = 250, so fixes at 400 m count and fixes at 200 m do not.
			val alertZone = if (point.dirType === RadarPoint.PointDirectionType.Back) {
				0
			} else {
				zoneEndDistance
			}
			// The first before-zone fix for a new id resets both maxima and seeds missedAlert with
			// isOnlineRideAllowed.
			if (minDistance > alertZone) {
				if (lastLoggedPointId != point.id) {
					lastLoggedPointId = point.id
					maxExceedBeforeZone = -1000
					maxExceedInZone = -1000
					missedAlert = isOnlineRideAllowed(context)
					Logger2.debug(
						"logSavedFines",
						"New point $lastLoggedPointId, reset max exceed. alertZone = $alertZone"
					)
				}
				maxExceedBeforeZone = max(speedInt - point.speed, maxExceedBeforeZone)
				// A true flag turns false on any later before-zone fix where isOnlineRideAllowed
				// is false; false and null keep their value.
				val missed = missedAlert?.let { if (it && !isOnlineRideAllowed(context)) false else it }
				missedAlert = missed
				Logger2.debug(
					"logSavedFines",
					"Max exceed for point $lastLoggedPointId is $maxExceedBeforeZone, alert missed = $missed"
				)
			}
		}
		//check control zone
		if (currentWarning != null && distance10PercentsPassed
			&& point != null
			&& point.speed != 0
			&& (point.dirType !== RadarPoint.PointDirectionType.Back
					|| RadarUtils.isAhead(point, location) && minDistance != 0f)
		) {
			// Inside the zone it keeps the largest exceedance, so 70 and then 65 against a limit
			// of 60 give 10; at or beyond the zone edge the value resets to -1000.
			maxExceedInZone = if (minDistance < zoneEndDistance) {
				max(speedInt - point.speed, maxExceedInZone)
			} else {
				-1000
			}
		}
	}
	
	companion object {
		/**
		 * True while a base update runs; updateBaseIfNeeded skips while it is true, and
		 * finishBaseUpdate posts false.
		 */
		val baseUpdateState = MutableLiveData(false)
		
		/**
		 * True when the UI is in the background for a non-premium user; such alerts are counted as
		 * missed instead of delivered.
		 */
		fun isOnlineRideAllowed(context: Context): Boolean {
			return UiStateHolder.DefaultImpls.isBackground(AppContainer.uiStateProvider) && !AppContainer.billing.isPremium()
		}
		
		/** Refreshes the ride state that screens observe (RideState). */
		fun refresh(context: Context) {
			RideState.refresh()
		}
		
		/** The next fix queries the nearest points again (from the updated base). */
		private fun reloadPoints() {
			(AppContainer.tripListener as? LocationTracker)?.lastCachedPosition?.set(null)
		}
		
		/**
		 * Must run on the main thread; showPointsChanged posts it there.
		 */
		private fun showBaseUpdatedToast(context: Context) {
			Toast.makeText(context, R.string.radar_toast_baseUpdated, Toast.LENGTH_SHORT)
				.show()
		}
		
		/**
		 * Clears the running flag and resets the active point only after a successful update, then
		 * tells the callback, which shows a toast when res is true.
		 */
		private fun finishBaseUpdate(context: Context, callback: BaseUpdateListener?, res: Boolean) {
			baseUpdateState.postValue(false)
			if (res) {
				AppContainer.tripListener?.resetActivePoint()
			}
			callback?.showPointsChanged(context, res)
		}
		
		/**
		 * Triggered by location when no base position is saved (both 0) or the car is more than
		 * 800000 m from it. Triggered by time only when online access is allowed, the last online
		 * update is at least 24 hours old, and the online update is older than the last base
		 * update or the base update is at least 10 minutes old. isUpdateAllowed must also agree.
		 */
		private fun updateBaseIfNeeded(
			context: Context, latitude: Double,
			longitude: Double, from: String,
			callback: BaseUpdateListener,
			offline: Boolean, eventName: String
		) {
			val doNothing = baseUpdateState.value == true
			if (doNothing) {
				return
			}
			
			val prefs = Settings2.get(context)
			val savedLatitude = prefs.baseLatitude()
			val savedLongitude = prefs.baseLongitude()
			val now = DateTime.now().millis
			val updateTimeDiff = Duration(prefs.baseUpdateTime(), now)
			val needUpdateBaseLocation =
				(savedLatitude == 0f && savedLongitude == 0f
						|| RadarUtils.distanceMeters(
					savedLatitude.toDouble(), savedLongitude.toDouble(),
					latitude, longitude
				) > 800000)
			val needUpdateBaseHours = (!offline
					&& CommonUtils.isNetworkAvailable(context, true)
					&& !CommonUtils.isRestrictedNetwork(context))
			val needUpdateBaseTimeDiff = Duration(prefs.onlineUpdateTime(), now)
			val updateBaseTime = needUpdateBaseHours && needUpdateBaseTimeDiff.standardHours >= 24
					&& (needUpdateBaseTimeDiff.millis > updateTimeDiff.millis || updateTimeDiff.standardMinutes >= 10)
					&& isUpdateAllowed(
				prefs, now
			)
			if (needUpdateBaseLocation || updateBaseTime) {
				Logger2.info(
					"LocationTracker", "need update base because of: location = "
							+ needUpdateBaseLocation + ", time = " + updateBaseTime
				)
				// Labels the trigger for analytics: place and time, place only, or time only.
				val cause = when {
					needUpdateBaseLocation && updateBaseTime -> "Место и время"
					needUpdateBaseLocation -> "Место"
					else -> "Время"
				}
				updateBase(
					context, latitude, longitude, offline, callback, from, eventName,
					cause, needUpdateBaseHours
				)
			}
		}
		
		/**
		 * The declared IOException is what updateBase catches to retry; an empty or null base is
		 * logged and nothing is stored.
		 */
		@Throws(IOException::class)
		fun downloadBase(
			context: Context,
			latitude: Double, longitude: Double,
			callback: BaseUpdateListener?, startTime: Long, from: String, takeCount: Int,
			logTag: String, eventName: String
		) {
			val msg = "Start base update"
			
			Logger2.debug(logTag, msg)
			
			val base = DatabaseLoader.loadAround(
				context, null, latitude, longitude
			)
			if (base?.points == null
				|| base.points.size == 0
			) {
				Logger2.exception(logTag, Exception("Downloaded base is empty"))
				return
			}
			logBaseUpdated(
				context, startTime, from, takeCount,
				base, AppContainer.storage.addInternetPoints(context, base),
				"LocationTracker", false, eventName
			)
		}
		
		private fun logBaseUpdated(
			context: Context,
			startTime: Long,
			from: String,
			takeCount: Int,
			res: PointBaseSnapshot,
			newCount: Storage.SyncStats,
			logTag: String,
			offline: Boolean,
			eventName: String
		) {
			// A stored time of 0 means the base was never updated, which gives 0 minutes.
			val lastUpdate = Settings2.get(context).baseUpdateTime().takeIf { it != 0L }?.let { DateTime(it) }
			val minutesSinceUpdate = if (lastUpdate == null) {
				0L
			} else {
				Duration(lastUpdate, DateTime.now(DateTimeZone.UTC)).standardMinutes
			}
			
			val point = TestPoint(context)
			val msg = "Base updated, test object ${point.status}"
			
			Logger2.debug(logTag, msg)
			
			AnalyticsHelper.logBaseUpdated(
				context,
				Duration(
					startTime,
					DateTime.now().millis
				),
				minutesSinceUpdate,
				CountryUtils.getSavedCountry(context),
				res.points.size,
				takeCount,
				point,
				newCount,
				from,
				offline,
				res,
				eventName
			)
		}
		
		/**
		 * Allows an update only at least 10 minutes after baseUpdateTime; a base updated 4 minutes
		 * ago is refused and logged as an exception.
		 */
		private fun isUpdateAllowed(prefs: Settings2, now: Long): Boolean {
			val lastUpdate = prefs.baseUpdateTime()
			if (Duration(lastUpdate, now).standardMinutes >= 10) {
				return true
			} else {
				val lastUpdateDateTime = DateTime(lastUpdate)
				val nowDateTime = DateTime(now)
				val message = "Too frequent updates: $lastUpdateDateTime, now $nowDateTime"
				Logger2.exception(
					"LocationTracker",
					Exception(message)
				)
				return false
			}
		}
		
		/**
		 * Marks an update as running. With online access (hours), a worker thread tries the
		 * download up to twice, retrying only after an IOException. On success it releases the
		 * callback's receiver and stores onlineUpdateTime. Pending points are synced either way,
		 * and on failure the points are reloaded. Without online access, the points are reloaded,
		 * a connectivity receiver may be registered, and the local ride base is loaded on a worker
		 * thread.
		 */
		private fun updateBase(
			context: Context,
			latitude: Double,
			longitude: Double,
			offline: Boolean,
			callback: BaseUpdateListener?,
			from: String,
			eventName: String,
			cause: String,
			hours: Boolean
		) {
			val tag = "LocationTracker"
			Logger2.info(tag, "updateBase from $from ${if (offline) "offline" else "online"}")
			baseUpdateState.postValue(true)
			if (hours) {
				Logger2.debug(tag, "Start online base update")
				val trace = FirebasePerformance.startTrace("base_update_$eventName")
				val now = DateTime.now().millis
				Thread {
					var ok = false
					for (attempt in 0 until 2) {
						try {
							downloadBase(
								context,
								latitude,
								longitude,
								callback,
								now,
								from,
								attempt + 1,
								tag,
								cause
							)
							Logger2.debug(
								"LocationTracker",
								"updateBase completed"
							)
							if (callback != null) {
								val receiver = callback.receiver
								if (receiver != null) {
									try {
										context.unregisterReceiver(receiver)
									} catch (ex: IllegalArgumentException) {
										val message = ex.message ?: "empty"
										Logger2.error(tag, message, ex)
									}
									callback.receiver = null
								}
							}
							Settings2.get(context).edit().putLong("onlineUpdateTime", DateTime.now().millis).apply()
							ok = true
							break
						} catch (ex: IOException) {
							Logger2.error(tag, "Base update on start failed", ex)
						}
					}
					//sync points
					Server.syncPoints(
						context, AppContainer.storage.getPointsToSync(context),
						"Обновление базы в поездке"
					)
					
					if (!ok) {
						reloadPoints()
					}
					finishBaseUpdate(context, callback, ok)
					trace.stop()
				}.start()
				
				return
			}
			
			// Points are reloaded at the next fix, before the local base has finished loading.
			reloadPoints()
			
			//register network change
			if (!offline && callback != null && callback.receiver == null
				&& Build.VERSION.SDK_INT >= 33
			) {
				val intentFilter = IntentFilter()
				intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
				// When the network appears, the receiver reruns updateBase with offline set to
				// false and hours taken from the current network state.
				callback.receiver = object : BroadcastReceiver() {
					override fun onReceive(receiverContext: Context, intent: Intent) {
						val cm = CommonUtils.isNetworkAvailable(context, true)
						if (!cm) {
							return
						}
						
						Logger2.debug("LocationTracker", "updateBase: receive network change")
						updateBase(
							receiverContext, latitude, longitude, false, callback,
							"Появилось подключение", eventName + "_go_online", cause,
							CommonUtils.isNetworkAvailable(receiverContext, true)
						)
					}
				}
				context.registerReceiver(callback.receiver, intentFilter)
				Logger2.debug("LocationTracker", "updateBase: register receiver")
			}
			
			val trace = FirebasePerformance.startTrace("base_load_cache_$eventName")
			
			// finished stops the finally block from finishing a second time after the empty-base
			// branch has already finished and returned.
			Thread {
				var ok = false
				var finished = false
				try {
					Logger2.debug(tag, "Start local base update")
					val now = DateTime.now().millis
					val base = DatabaseLoader.loadRide(context, latitude, longitude)
					if (base?.points == null
						|| base.points.size == 0
					) {
						val msg =
							"Local base is empty for $latitude, $longitude"
						Logger2.exception(
							tag,
							Exception(msg)
						)
						finishBaseUpdate(context, callback, false)
						trace.stop()
						finished = true
						return@Thread
					}
					val newCount = AppContainer.storage.addInternetPoints(
						context,
						base
					)
					logBaseUpdated(
						context, now, from, 1, base,
						newCount, tag, true, cause
					)
					ok = true
				} catch (ex: Exception) {
					Logger2.error(tag, "local base update failed", ex)
				} finally {
					if (!finished) {
						finishBaseUpdate(context, callback, ok)
						trace.stop()
					}
				}
			}.start()
		}
		
		/**
		 * Sends the first-ride time in seconds only if it is set and not sent yet; firstRideSent
		 * is stored only on error code 0, so a failed call is retried at the next ride start.
		 */
		fun checkFirstRide(context: Context) {
			val prefs = Settings2.get(context)
			if (!prefs.isFirstRideSent()
				&& prefs.firstRide() != 0L
			) {
				AppContainer.scope
					.launch {
						val account = AccountIdProvider.getAccountId(
							context,
							AppContainer.account
						)
						val deviceId = User.getDeviceId(context)
						val firstRide = prefs.firstRide() / 1000
						val response = User.firstRide(context, account, deviceId, firstRide)
						if (response?.errorCode == 0L) {
							prefs.edit().putBoolean("firstRideSent", true).apply()
						}
					}
			}
		}
		
		/**
		 * Reports ride activation only for a non-blank invite code that is not yet activated; it
		 * is marked activated only when the response has error code 0.
		 */
		fun updateInviteActivation(context: Context, from: String) {
			val referral = AppContainer.referral
			val activated = referral.isActivated()
			val inviteCode = referral.getInviteCode()
			if (!inviteCode.isBlank() && !activated) {
				AppContainer.scope
					.launch {
						val account = AccountIdProvider.getAccountId(
							context,
							AppContainer.account
						)
						val deviceId = User.getDeviceId(context)
						val response = User.activate(
							context, account, deviceId, inviteCode,
							ReferralActivateRequest.Status.Ride, true,
							from, ""
						)
						if (response?.errorCode == 0L
						) {
							AppContainer.referral
								.setActivated(true)
						}
					}
			}
		}
	}
	
}
