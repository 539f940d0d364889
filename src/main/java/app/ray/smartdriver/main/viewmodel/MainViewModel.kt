/*
 * Backs the main screen: it holds the Compose state for the rating dialog and the rating, counts
 * app launches once per instance, and keeps a ride-end flag that is also saved in preferences.
 * updateReferralStatus throttles itself, registers the user (getting the FCM token first) when no
 * promo code exists, fetches referral status, and then picks one screen to show through callbacks
 * run on the main dispatcher. shouldShowRenewDialog decides whether to show the subscription
 * renewal dialog from the remaining subscription time and a last-shown timestamp, which it writes
 * back. The remaining flags are plain fields that the screen reads and sets to coordinate its
 * sheets, report and offers.
 */
package app.ray.smartdriver.main.viewmodel

import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.ray.billing.play.model.ProductStatus
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.push.PushListenerService
import app.ray.smartdriver.tracking.statistics.RideReport
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import app.ray.smartdriver.user.backend.User
import app.ray.smartdriver.user.backend.models.InitResponse
import app.ray.smartdriver.user.backend.models.Sale
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import app.core.AccountFlags
import app.core.AnalyticsEvents
import app.core.Settings2
import app.core.AppContainer
import app.core.AccountIdProvider
import app.core.BaseUpdateListener
import app.core.ReferralPrefs
import androidx.lifecycle.AndroidViewModel
import android.text.format.DateUtils
import app.core.LaunchCounter
import app.core.Logger2
import app.core.MainPreferences
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Duration

class MainViewModel(private val application: Application): AndroidViewModel(application) {
    private val preferences = MainPreferences(application.applicationContext)

    private val dialogState = mutableStateOf(false)
    /**
     * Starts from the stored rating, and Compose readers recompose when it changes.
     */
    private val rateState = mutableFloatStateOf(preferences.getRate())

    private val launchCounter = LaunchCounter(application.applicationContext)

    var isDialogShown = false
    var isPremiumScreenShown = false
    var isReferralDialogShown = false
    var lastRideReport: RideReport? = null

    var isReferralPending = false
    var isNotificationPending = false

    private var rideEnded = false
    private var launchCounted = false

    /**
     * This is a snapshot taken at construction and refreshed only by updateHasNonZeroRate or
     * refresh, so a rating given through updateRate does not change isRideEnded until one of those
     * runs.
     */
    private var hasNonZeroRate = rate != 0F
    val sessionToken: String get() = AppContainer.referral.getPromoCode()

    var isDialogVisible: Boolean
        get() = dialogState.value
        set(value) { dialogState.value = value }

    var rate: Float
        get() = rateState.floatValue
        set(value) { rateState.floatValue = value }

    val launchCount get() = launchCounter.count

    /**
     * Reads true only when a ride end was set and the user had no rating at the last snapshot.
     * Once true has been written, the saved isRideEndSaved flag stays true, because nothing here
     * clears it.
     */
    var isRideEnded: Boolean
        get() = rideEnded && !hasNonZeroRate
        set(value) {
            if (!preferences.isRideEndSaved && value) {
                preferences.isRideEndSaved = true
            }

            rideEnded = value
        }

    /**
     * True once a ride end has ever been saved, while there is still no rating and the dialog has
     * not been shown.
     */
    val isFirstLaunch get() = preferences.isRideEndSaved && rate == 0F && !isDialogShown

    fun evaluateReferral(rideReport: RideReport) {
        // && binds tighter than ||, so any saved money alone gives true, and alerts count only
        // before the first saved ride end. For example, money 0 with 3 alerts gives false once
        // isRideEndSaved is set.
        isRideEnded = rideReport.economy.money > 0 ||
            rideReport.alerts > 0 && !preferences.isRideEndSaved
    }

    fun updateReferralStatus(
        showReferralDialog: () -> Unit,
        showReferralDialog2: (Boolean, Long, Sale?) -> Unit,
        startPremiumStatusUpdateActivity: () -> Unit
    ) {
        val context = application.applicationContext
        // Pending unsynced points trigger the points-changed notice before any throttling applies.
        if (AppContainer.storage.getPointsToSync(context).points.isNotEmpty()) {
            (AppContainer.tripListener as? BaseUpdateListener)?.showPointsChanged(context, true)
        }

        val referralData = ReferralPrefs.from(context)
        // Returns early when fewer than two whole hours have passed since lastStatusUpdate. For
        // example, 90 minutes gives standardHours 1, so nothing is requested.
        val shouldUpdateReferral = DateTime
            .now().millis
            .let { Duration(referralData.lastStatusUpdate, it) }
            .standardHours >= 2

        if (!shouldUpdateReferral) return
        // Premium users who already have a promo code are never refreshed here.
        if (AppContainer.billing.isPremium() && referralData.promoCode.isNotBlank()) return

        // Runs in viewModelScope, so the work is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            val appInstallId = AccountIdProvider.getAccountId(context, AppContainer.account)
            val deviceId = User.getDeviceId(context)
            var initResponse: InitResponse?

            if (referralData.promoCode.isBlank()) {
                // Wait for the FCM registration token before registering the user
                val task = suspendCoroutine<Task<String>> {
                    // The coroutine resumes with the completed Task whether it succeeded or
                    // failed, so user init still runs after a token failure, which is only logged.
                    FirebaseMessaging.getInstance().token.addOnCompleteListener(it::resume)
                }

                if (task.isSuccessful) {
                    PushListenerService.setToken(context, task.result)
                } else {
                    val error = task.exception ?: IllegalStateException()
                    Logger2.error("MainViewModel", "Fetching FCM registration token failed", error)
                }

                initResponse = User.init(context, appInstallId, deviceId)
                // A null response (logged as "connection"), a null error code, or any non-zero
                // code aborts the whole update before the status request.
                if (initResponse?.errorCode == null || initResponse.errorCode != 0L) {
                    Logger2.exception(
                        "MainViewModel",
                        Exception("User init error code: " + (initResponse?.errorCode ?: "connection"))
                    )
                    return@launch
                }
            } else {
                // Users who already have a promo code skip registration and only resync owned
                // purchases.
                AppContainer.billing.syncOwnedProducts()
            }

            // These values are captured before the status request, so later reads of the same
            // referral properties can be compared with them.
            val lastEndTime = referralData.freePremiumEndTime
            val lastRideCount = referralData.rides
            val lastSale = AppContainer.referral.currentSale()

            val response = User.status(context, appInstallId, deviceId)
            if (response?.errorCode == null || response.errorCode != 0L) {
                Logger2.exception(
                    "MainViewModel",
                    Exception("User status error code " + (response?.errorCode ?: "connection"))
                )
                return@launch
            }

            if (referralData.lastEndNotificationSeenTime == 0L) {
                val now = DateTime.now().millis

                val newEndTime = referralData.freePremiumEndTime
                // A negative sinceNow means the free premium end time has already passed.
                val sinceNow = Duration(now, newEndTime)
                val shouldStartPremiumStatusUpdate = newEndTime != 0L &&
                    lastEndTime != newEndTime &&
                    sinceNow.millis < 0

                // When a new end time has already passed, the status screen opens, the check is
                // marked with the current time, and the dialogs below are skipped.
                if (shouldStartPremiumStatusUpdate) {
                    withContext(Dispatchers.Main) {
                        startPremiumStatusUpdateActivity.invoke()
                    }
                    AppContainer.referral.markChecked(now)
                    return@launch
                }

                val lastUpdate = referralData.prefs.getLong(ReferralPrefs.lastProgressNotificationSeenTimeKey, 0L)
                val sinceUpdate = Duration(lastUpdate, now)
                // An end that has already passed also counts, because negative hours are under 24.
                // For example, an end 5 hours away with the last progress notice 13 hours ago
                // gives true.
                val shouldNotifyAboutTrackingEnd = newEndTime != 0L &&
                    sinceNow.standardHours < 24 &&
                    sinceUpdate.standardHours >= 12

                // A change in the ride count or the current sale since the snapshot also opens the
                // dialog, which receives the old values for comparison.
                val hasNewReferralData = lastRideCount != referralData.rides ||
                    lastSale != AppContainer.referral.currentSale()

                if (shouldNotifyAboutTrackingEnd || hasNewReferralData) {
                    withContext(Dispatchers.Main) {
                        showReferralDialog2.invoke(
                            shouldNotifyAboutTrackingEnd,
                            lastRideCount,
                            lastSale
                        )
                    }
                }
            } else {
                // Once the end notification has been seen, the check is reset to 0. The simple
                // referral dialog shows only when a sale value exists and the statistics duration
                // is not positive.
                AppContainer.referral.markChecked(0L)

                val stats = StatisticsPrefs.accessor.forContext(context)
                val hasActiveSale = stats.duration > 0
                if (referralData.sale != 0L && !hasActiveSale) {
                    withContext(Dispatchers.Main) {
                        showReferralDialog.invoke()
                    }
                }
            }
        }
    }

    fun checkCountryIfNeed() {
        val location = CommonUtils.getBestLastLocation(application.applicationContext)
        // Without a known location, the check runs with coordinates 0.0, 0.0.
        val lat = location?.latitude ?: 0.0
        val lon = location?.longitude ?: 0.0

        viewModelScope.launch {
            CountryUtils.checkCountry(
                application.applicationContext,
                lat,
                lon,
                Duration.standardMinutes(30),
                "Главная"
            )
        }
    }

    fun countLaunch() {
        // The guard keeps repeated calls on the same ViewModel instance from counting more than
        // one launch.
        if (!launchCounted) {
            launchCounted = true
            launchCounter.count++
        }
    }

    fun updateHasNonZeroRate() { hasNonZeroRate = rate != 0F }

    fun updateRate(value: Float, from: String) {
        from.also { source ->
            if (rate == value) return
            AnalyticsEvents.events.logRatingChange(rate, value, source)
            // The value is stored truncated to Int, so 4.5 is saved as 4 while the in-memory rate
            // stays 4.5.
            preferences.setRate(value.toInt())
            rate = value
        }
    }

    fun shouldShowRenewDialog(c: Context, productStatus: ProductStatus?): Boolean {
        val billingRepository = AppContainer.billing
        val hasLifetimePremium = billingRepository.isEntitlementFor(
            PremiumPurchaseType.Lifetime,
            productStatus
        )
        val remainingDuration = productStatus?.let {
            billingRepository.getRemainingTime(it.subscriptions)
        }
        var shouldShowRenewDialog = false

        // Lifetime or month-trial entitlement, or a missing product status or remaining time,
        // never shows the dialog.
        if (hasLifetimePremium || billingRepository.hasEntitlement(PremiumPurchaseType.MonthTrial) || remainingDuration == null) {
            return false
        }

        val storage = Settings2.get(c)
        val lastRenewCheckTime = storage.prefs.getLong("renewDialog_lastShown", 0L)
        // Allows at most one dialog per calendar day.
        val isShownToday = DateUtils.isToday(lastRenewCheckTime)

        if (isShownToday) return false

        val remainingDays = remainingDuration.standardDays
        val daysSinceLastCheck = Duration(lastRenewCheckTime, remainingDuration.millis).standardDays

        // Shown once when 20..30 days remain, again at 13..17 days, then daily below 10 days
        if (remainingDays < 31) {
            // The bands leave gaps: 31 days or more, 18 to 19 days, and 10 to 12 days always give
            // false. Under 10 days it is true on every day not already blocked by isShownToday.
            shouldShowRenewDialog = if (remainingDays >= 20) {
                lastRenewCheckTime == 0L
            } else if (remainingDays >= 13 && remainingDays < 18) {
                lastRenewCheckTime == 0L || daysSinceLastCheck > 18
            } else {
                remainingDays < 10
            }
        }

        // Saving the time blocks the rest of the day, and a non-zero value also blocks the 20-day
        // band from showing again.
        if (shouldShowRenewDialog) {
            storage
                .edit()
                .putLong(
                    "renewDialog_lastShown",
                    DateTime.now(DateTimeZone.UTC).millis
                )
                .apply()
        }

        return shouldShowRenewDialog
    }

    // State of the main screen's sheets, report and offers, kept across configuration changes.
    var isShowReport = false
    var isBaseUpdating = false
    var isRecordingVideo = false
    /**
     * These are plain fields rather than Compose state, so changing them triggers no recomposition
     * by itself.
     */
    private var statisticsOpen = false
    private var statisticsShown = false
    private var statisticsRequested = false
    private var statisticsRide: RideReport? = null
    private var selectedRide: RideReport? = null
    private var rideStatOpened = false
    private var sheetDragged = false
    private var interstitialShown = false
    private var showFinesOffer = false
    private var finesOfferStarted = false

    fun hasReport() = lastRideReport != null

    /**
     * Marking statistics as shown makes shouldShowStatistics false until onCollapseSheets clears
     * the flag.
     */
    fun showReport(report: RideReport) {
        lastRideReport = report
        evaluateReferral(report)
        statisticsShown = true
    }

    fun isStatisticsOpen() = statisticsOpen
    fun setStatisticsOpen(open: Boolean) { statisticsOpen = open }
    fun isStatisticsShown() = statisticsShown
    fun setStatisticsShown(shown: Boolean) { statisticsShown = shown }
    fun setStatisticsRequested(requested: Boolean) { statisticsRequested = requested }
    fun setStatisticsRide(ride: RideReport?) { statisticsRide = ride }
    fun setSelectedRide(ride: RideReport?) { selectedRide = ride }
    fun isRideStatOpened() = rideStatOpened
    fun setRideStatOpened(opened: Boolean) { rideStatOpened = opened }
    fun setSheetDragged(dragged: Boolean) { sheetDragged = dragged }
    fun isInterstitialShown() = interstitialShown
    fun setInterstitialShown(shown: Boolean) { interstitialShown = shown }
    fun isShowFinesOffer() = showFinesOffer
    fun setShowFinesOffer(show: Boolean) { showFinesOffer = show }
    fun setFinesOfferStarted(started: Boolean = true) { finesOfferStarted = started }

    /** The fines sheet peeks while the fines offer runs. */
    fun isFinesSheetShown() = showFinesOffer

    /** The swipe hint counts only when the sheet was closed without dragging it. */
    fun isGestureHintPending() = !sheetDragged
    /**
     * Uses the same rule as isGestureHintPending.
     */
    fun shouldTrackGesture() = isGestureHintPending()

    /** The right sheet stays collapsed (not hidden) while the fines offer runs. */
    fun shouldCollapseRightSheet() = showFinesOffer

    /** The ride statistics open by themselves when they were asked for before the sheet was built. */
    fun shouldOpenRideStat() = statisticsRequested
    /**
     * Statistics are offered when the report flag is set and they have not been shown yet.
     */
    fun shouldShowStatistics() = isShowReport && !statisticsShown
    fun shouldShowFinesPremium() = finesOfferStarted
    fun statisticsAvailable() = lastRideReport != null

    /** The review sticker shows from the third launch on until the user rates the app. */
    fun reviewAvailable() = rate == 0F && launchCount > 2

    /**
     * Clearing both flags lets statistics open again for the next report.
     */
    fun onCollapseSheets() {
        statisticsOpen = false
        statisticsShown = false
    }

    fun refresh() {
        // Takes a new rating snapshot, so isRideEnded reflects any rating given since the last
        // one.
        updateHasNonZeroRate()
    }

    /** Friends the user has invited through the referral program. */
    fun referralPromisesCount(): Int = AppContainer.referral.getInvites().toInt()

    /** The invite code the referral card shares. */
    val referralText: String
        get() = AppContainer.referral.getInviteCode()

    fun markShared() {
        preferences.isReferralShared = true
    }

    fun onRemindLater() {
        // Stores the current time in epoch milliseconds as the remind-later moment.
        preferences.referralRemindTime = DateTime.now().millis
    }

    fun needsEmailConfirmation(): Boolean = AccountFlags.needsEmailConfirmation(application)

    fun resetSession() {
        AppContainer.referral.reset()
    }

    fun enableSessionFlag() {
        AppContainer.referral.sessionEnabled = true
    }

    companion object
}
