/*
 * Turns named app events into debug log lines and, once a context is known, into Firebase
 * Analytics events. Every event method goes through the private event builder, which may attach a
 * passed context, packs each property as text into a JSONObject and hands it to logEvent. logEvent
 * writes the log line first, then copies each JSON key into a Bundle of strings for
 * FirebaseAnalytics. The stored context is the only shared state. Until attach, setUserId or an
 * event method with a non-null Context has stored one, events are logged but not sent.
 */
package app.ray.smartdriver.analytics

import android.content.Context
import android.os.Bundle
import app.core.Logger2
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject

/**
 * The app's analytics events. Each event is logged and, once [attach] has given a context, sent
 * to Firebase Analytics with its properties.
 */
object AnalyticsHelper {
    private const val TAG = "AnalyticsHelper"

    @Volatile
    private var context: Context? = null

    /** The analytics (Amplitude) projects AnalyticsClientImpl sends to: all events, and A/B-tracked ones. */
    val primaryAnalyticsId = "primary"
    val secondaryAnalyticsId = "secondary"

    /** Where a radar base was read from. */
    enum class DataSource { Internet, Cache, Assets, Unknown }

    /**
     * Storing the application context keeps a short-lived Activity from being held by this object.
     * When applicationContext is null, the given context is kept as is, and a later call replaces
     * the earlier one.
     */
    @JvmStatic
    fun attach(c: Context) {
        context = c.applicationContext ?: c
    }

    @JvmStatic
    @JvmOverloads
    fun logEvent(name: String, properties: JSONObject? = null) {
        Logger2.debug(TAG, if (properties == null) name else "$name $properties")
        // Without an attached context, the event stops here after the debug line. It is not
        // queued, so events fired before attach reach only the log.
        val c = context ?: return
        val params = Bundle()
        // Every value becomes a string parameter: a number 42 arrives as "42", true as "true", and
        // JSONObject.NULL as "null".
        properties?.keys()?.forEach { key -> params.putString(key, properties.opt(key)?.toString()) }
        FirebaseAnalytics.getInstance(c).logEvent(name, params)
    }

    /**
     * A non-null context is attached first, so this call can also enable sending for later events.
     * If no context was ever attached, the id is only logged.
     */
    @JvmStatic
    fun setUserId(c: Context?, id: String?) {
        if (c != null) attach(c)
        Logger2.debug(TAG, "user id = $id")
        context?.let { FirebaseAnalytics.getInstance(it).setUserId(id) }
    }

    /** An event named [name] whose properties are the given values as text. */
    private fun event(c: Context?, name: String, vararg properties: Pair<String, Any?>) {
        // Attaching here lets any event method with a Context parameter switch on Firebase sending
        // for its own event and for all later calls.
        if (c != null) attach(c)
        val json = JSONObject()
        // Values are stored as text before logEvent sees them, so 3.5 becomes "3.5". A null value
        // is stored as JSONObject.NULL so the key still appears, and it is later sent as "null". A
        // key given twice keeps its last value.
        for ((key, value) in properties) json.put(key, value?.toString() ?: JSONObject.NULL)
        logEvent(name, json)
    }

    // The events of the screens and services, one a member.

    @JvmStatic
    fun adPaidEvent(containerId: Any?, adUnitId: Any?, valueAdapter: Any?) = event(null, "Ad paid event", "containerId" to containerId, "adUnitId" to adUnitId, "valueAdapter" to valueAdapter)

    /**
     * Both values are sent as text under keys that match the parameter names. A null argument
     * still produces its key, with the text "null".
     */
    @JvmStatic
    fun afterUnsubscribePush(p1: Any?, p2: Any?) = event(null, "After unsubscribe push", "p1" to p1, "p2" to p2)

    /**
     * This is a separate event name from afterUnsubscribePush, and neither method attaches a
     * context.
     */
    @JvmStatic
    fun afterUnsubscribePushReceived(title: Any?, text: Any?) = event(null, "After unsubscribe push received", "title" to title, "text" to text)

    /**
     * The list is sent as its toString text, so a Kotlin list of two ids becomes "[a, b]" in one
     * string parameter.
     */
    @JvmStatic
    fun alreadyHavePurchase(ownedPurchaseList: Any?) = event(null, "Already have purchase", "ownedPurchaseList" to ownedPurchaseList)

    /**
     * If availableVersionCode is passed as an Int, it arrives in Firebase as a string such as
     * "105", not as a number.
     */
    @JvmStatic
    fun appUpdateStatus(status: Any?, p2: Any?, availableVersionCode: Any?) = event(null, "App update status", "status" to status, "p2" to p2, "availableVersionCode" to availableVersionCode)

    /**
     * Only p2 becomes a property. The context is used solely for attach, and a null context leaves
     * the current one in place.
     */
    @JvmStatic
    fun callStateChanged(context: Context?, p2: Any?) = event(context, "Call state changed", "p2" to p2)

    /**
     * Same keys as cameraRejected under a different name, so confirmations and rejections share
     * one property layout.
     */
    @JvmStatic
    fun cameraConfirmed(c: Context?, p: Any?, p3: Any?, from: Any?) = event(c, "Camera confirmed", "p" to p, "p3" to p3, "from" to from)

    /**
     * Nothing in the properties marks the outcome; only the event name separates this from
     * cameraConfirmed.
     */
    @JvmStatic
    fun cameraRejected(c: Context?, p: Any?, p3: Any?, from: Any?) = event(c, "Camera rejected", "p" to p, "p3" to p3, "from" to from)

    /**
     * Four properties without a context. installedApp and installedApp2 are separate keys, so both
     * values are kept even when they are equal.
     */
    @JvmStatic
    fun changeQuickLaunch(installedApp: Any?, installedApp2: Any?, type: Any?, from: Any?) = event(null, "Change quick launch", "installedApp" to installedApp, "installedApp2" to installedApp2, "type" to type, "from" to from)

    /**
     * Three numbered keys and no context. Like every event without a context argument, it reaches
     * Firebase only after some earlier attach.
     */
    @JvmStatic
    fun deferredPaymentPush(p1: Any?, p2: Any?, p3: Any?) = event(null, "Deferred payment push", "p1" to p1, "p2" to p2, "p3" to p3)

    /**
     * Three properties with no context; they are sent to Firebase only if an earlier call attached
     * one.
     */
    @JvmStatic
    fun deferredPaymentPushReceived(title: Any?, text: Any?, p3: Any?) = event(null, "Deferred payment push received", "title" to title, "text" to text, "p3" to p3)

    /**
     * Shares the event name "Document added" and its key with trackDocumentAdded, so both methods
     * feed one event in reports.
     */
    @JvmStatic
    fun documentAdded(p1: Any?) = event(null, "Document added", "p1" to p1)

    @JvmStatic
    fun documentInputError(problemString: Any?) = event(null, "Document input error", "problemString" to problemString)

    /**
     * This is the only event here whose parameter is a non-null String. Kotlin callers cannot pass
     * null, and a null from Java fails Kotlin's parameter check.
     */
    @JvmStatic
    fun finesDocumentsOpened(from: String) = event(null, "Fines documents opened", "from" to from)

    /**
     * pushType may be null; the key is then still present with the text "null".
     */
    @JvmStatic
    fun finesListOpened(from: Any?, pushType: Any?) = event(null, "Fines list opened", "from" to from, "pushType" to pushType)

    /**
     * Sent as "Fines open", the same name trackFinesOpen uses, but with the keys p2 and from
     * instead of rideReport and p3. One event name therefore carries two property sets.
     */
    @JvmStatic
    fun finesOpen(activity: Context?, p2: Any?, from: Any?) = event(activity, "Fines open", "p2" to p2, "from" to from)

    /**
     * Four properties with no context. The key "it" is sent literally as one of the property
     * names.
     */
    @JvmStatic
    fun finesPushOpened(pushTypeStr: Any?, pushFrom: Any?, type: Any?, it: Any?) = event(null, "Fines push opened", "pushTypeStr" to pushTypeStr, "pushFrom" to pushFrom, "type" to type, "it" to it)

    /**
     * No properties, so the Bundle handed to Firebase is empty.
     */
    @JvmStatic
    fun firstWeekDiscountPushOpened() = event(null, "First week discount push opened")

    /**
     * title and text are copied as strings, so any styling on a CharSequence is lost because only
     * toString is kept.
     */
    @JvmStatic
    fun firstWeekDiscountPushReceived(title: Any?, text: Any?) = event(null, "First week discount push received", "title" to title, "text" to text)

    /**
     * A Boolean arrives as the string "true" or "false".
     */
    @JvmStatic
    fun fuelPricesToggle(isEnabled: Any?) = event(null, "Fuel prices toggle", "isEnabled" to isEnabled)

    /**
     * If a Throwable is passed, it is sent as its toString: the class name followed by the
     * message.
     */
    @JvmStatic
    fun fuelStationCheckFailed(e: Any?) = event(null, "Fuel station check failed", "e" to e)

    /**
     * Same single key e as fuelStationCheckFailed; only the event name separates the two failures.
     */
    @JvmStatic
    fun fuelStationsLoadFailed(e: Any?) = event(null, "Fuel stations load failed", "e" to e)

    /**
     * Both times are sent as text, so any difference between them has to be computed on the
     * analytics side.
     */
    @JvmStatic
    fun fuelStationsLoaded(loadTime: Any?, loadNowTime: Any?, size: Any?) = event(null, "Fuel stations loaded", "loadTime" to loadTime, "loadNowTime" to loadNowTime, "size" to size)

    /**
     * size is sent as text, so 12 becomes "12".
     */
    @JvmStatic
    fun historyOpened(size: Any?) = event(null, "History opened", "size" to size)

    @JvmStatic
    fun historyShown() = event(null, "History shown")

    /**
     * Same shape as logAdLoadFailed, except that the unit id key here is adUnitId rather than
     * interstitialAdUnitId.
     */
    @JvmStatic
    fun interstitialLoadFailed(unit: Any?, adUnitId: Any?, code: Any?, message: Any?, domain: Any?) = event(null, "Interstitial load failed", "unit" to unit, "adUnitId" to adUnitId, "code" to code, "message" to message, "domain" to domain)

    /**
     * Same unit and adUnitId keys as interstitialShown, plus value sent as its toString.
     */
    @JvmStatic
    fun interstitialPaid(unit: Any?, adUnitId: Any?, value: Any?) = event(null, "Interstitial paid", "unit" to unit, "adUnitId" to adUnitId, "value" to value)

    @JvmStatic
    fun interstitialShown(unit: Any?, adUnitId: Any?) = event(null, "Interstitial shown", "unit" to unit, "adUnitId" to adUnitId)

    /**
     * Each locale value becomes text; a java.util.Locale for Russian in Russia prints as "ru_RU".
     */
    @JvmStatic
    fun languageSettingsClick(currentLocale: Any?, configLocale: Any?, deviceLocale: Any?) = event(null, "Language settings click", "currentLocale" to currentLocale, "configLocale" to configLocale, "deviceLocale" to deviceLocale)

    /**
     * buyError goes out as its toString text. An object without its own toString yields the class
     * name and hash.
     */
    @JvmStatic
    fun launchFlowFailed(buyError: Any?) = event(null, "Launch flow failed", "buyError" to buyError)

    @JvmStatic
    fun logAction(p1: Any?, p2: Any?) = event(null, "Action", "p1" to p1, "p2" to p2)

    /**
     * The context is attached but not sent; only the three other values become properties.
     */
    @JvmStatic
    fun logActivationPushOpen(context: Context?, activationPushManagerFrom: Any?, p3: Any?, p4: Any?) = event(context, "Activation push open", "activationPushManagerFrom" to activationPushManagerFrom, "p3" to p3, "p4" to p4)

    /**
     * A non-null context is attached first. name and id are the only properties, the same keys
     * logAdOpened sends.
     */
    @JvmStatic
    fun logAdImpression(context: Context?, name: Any?, id: Any?) = event(context, "Ad impression", "name" to name, "id" to id)

    @JvmStatic
    fun logAdLoadFailed(unit: Any?, interstitialAdUnitId: Any?, code: Any?, message: Any?, domain: Any?) = event(null, "Ad load failed", "unit" to unit, "interstitialAdUnitId" to interstitialAdUnitId, "code" to code, "message" to message, "domain" to domain)

    @JvmStatic
    fun logAdOpened(name: Any?, id: Any?) = event(null, "Ad opened", "name" to name, "id" to id)

    /**
     * adValue is sent as one string from its toString.
     */
    @JvmStatic
    fun logAdPaid(unit: Any?, adUnitId: Any?, adValue: Any?) = event(null, "Ad paid", "unit" to unit, "adUnitId" to adUnitId, "adValue" to adValue)

    @JvmStatic
    fun logAdShown(applicationContext: Context?, adName: Any?, unit: Any?) = event(applicationContext, "Ad shown", "adName" to adName, "unit" to unit)

    /**
     * Eleven properties; a non-null context is attached first.
     */
    @JvmStatic
    fun logBaseUpdate(context: Context?, p2: Any?, p3: Any?, p4: Any?, size: Any?, p6: Any?, p7: Any?, addedPointsCount: Any?, p9: Any?, p10: Any?, loadResult: Any?, p12: Any?) = event(context, "Base update", "p2" to p2, "p3" to p3, "p4" to p4, "size" to size, "p6" to p6, "p7" to p7, "addedPointsCount" to addedPointsCount, "p9" to p9, "p10" to p10, "loadResult" to loadResult, "p12" to p12)

    /**
     * Eleven properties, among them eventName. It is sent as a property value and is not used as
     * the Firebase event name.
     */
    @JvmStatic
    fun logBaseUpdated(context: Context?, p2: Any?, minutesSinceUpdate: Any?, p4: Any?, p5: Any?, takeCount: Any?, point: Any?, newCount: Any?, from: Any?, offline: Any?, res: Any?, eventName: Any?) = event(context, "Base updated", "p2" to p2, "minutesSinceUpdate" to minutesSinceUpdate, "p4" to p4, "p5" to p5, "takeCount" to takeCount, "point" to point, "newCount" to newCount, "from" to from, "offline" to offline, "res" to res, "eventName" to eventName)

    /**
     * Same form and calcId keys that logError and logResult also carry.
     */
    @JvmStatic
    fun logCalcStart(form: Any?, calcId: Any?) = event(null, "Calc start", "form" to form, "calcId" to calcId)

    @JvmStatic
    fun logCalculation(fastCheck: Any?, p2: Any?) = event(null, "Calculation", "fastCheck" to fastCheck, "p2" to p2)

    @JvmStatic
    fun logClearSearch(analyticsQuery: Any?) = event(null, "Clear search", "analyticsQuery" to analyticsQuery)

    @JvmStatic
    fun logCloseClick() = event(null, "Close click")

    @JvmStatic
    fun logCountryWithoutCurrency(p1: Any?) = event(null, "Country without currency", "p1" to p1)

    /**
     * If storages is a collection, its toString flattens it into one string.
     */
    @JvmStatic
    fun logDefaultStorageChanged(storages: Any?, selectedStorageName: Any?, defaultVideoStorage: Any?) = event(null, "Default storage changed", "storages" to storages, "selectedStorageName" to selectedStorageName, "defaultVideoStorage" to defaultVideoStorage)

    /**
     * lastDate and now are sent as text. A java.util.Date prints in its default long form, not as
     * milliseconds.
     */
    @JvmStatic
    fun logDivisionsSync(lastDate: Any?, now: Any?, size: Any?) = event(null, "Divisions sync", "lastDate" to lastDate, "now" to now, "size" to size)

    /**
     * url and needCountries are sent as text, so a list of countries becomes a single string such
     * as "[RU, KZ]".
     */
    @JvmStatic
    fun logEmptyBase(url: Any?, needCountries: Any?) = event(null, "Empty base", "url" to url, "needCountries" to needCountries)

    /**
     * Shares the name "Error" with trackError, whose keys differ (errorCode and p2 to p5), so both
     * layouts appear under one event.
     */
    @JvmStatic
    fun logError(code: Any?, message: Any?, form: Any?, calcId: Any?) = event(null, "Error", "code" to code, "message" to message, "form" to form, "calcId" to calcId)

    /**
     * Three values sent as text; each object is flattened by its toString.
     */
    @JvmStatic
    fun logErrorResponse(extra: Any?, response: Any?, errorResponse: Any?) = event(null, "Error response", "extra" to extra, "response" to response, "errorResponse" to errorResponse)

    @JvmStatic
    fun logFacebookOpened() = event(null, "Facebook opened")

    @JvmStatic
    fun logFailure(p1: Any?, p2: Any?) = event(null, "Failure", "p1" to p1, "p2" to p2)

    @JvmStatic
    fun logFinePosition(fine: Any?, position: Any?) = event(null, "Fine position", "fine" to fine, "position" to position)

    @JvmStatic
    fun logFinesLoaded(type: Any?, number: Any?, plate: Any?, toTypedArray: Any?) = event(null, "Fines loaded", "type" to type, "number" to number, "plate" to plate, "toTypedArray" to toTypedArray)

    /**
     * Same keys as logFinesShown; both methods attach c first.
     */
    @JvmStatic
    fun logFinesOpened(c: Context?, report: Any?, p3: Any?) = event(c, "Fines opened", "report" to report, "p3" to p3)

    @JvmStatic
    fun logFinesShown(c: Context?, report: Any?, p3: Any?) = event(c, "Fines shown", "report" to report, "p3" to p3)

    @JvmStatic
    fun logFuelChargeOpened(uri: Any?, packageName: Any?) = event(null, "Fuel charge opened", "uri" to uri, "packageName" to packageName)

    /**
     * If errorCode is an Int, it arrives as a string, so 404 becomes "404".
     */
    @JvmStatic
    fun logFuelError(errorCode: Any?, p2: Any?) = event(null, "Fuel error", "errorCode" to errorCode, "p2" to p2)

    @JvmStatic
    fun logFuelTankOpened(p1: Any?, columnNumber: Any?, id: Any?) = event(null, "Fuel tank opened", "p1" to p1, "columnNumber" to columnNumber, "id" to id)

    /**
     * No properties and no context, so this is sent only if an earlier call attached one.
     */
    @JvmStatic
    fun logGpsDisabled() = event(null, "Gps disabled")

    @JvmStatic
    fun logGpsFound() = event(null, "Gps found")

    /**
     * Five properties. If gpsLostSoundPlayed and gpsLostWaiting are Booleans, they go out as
     * "true" or "false" text.
     */
    @JvmStatic
    fun logGpsLost(gpsLostSoundPlayed: Any?, gpsLostWaiting: Any?, status: Any?, locationStatus: Any?, p5: Any?) = event(null, "Gps lost", "gpsLostSoundPlayed" to gpsLostSoundPlayed, "gpsLostWaiting" to gpsLostWaiting, "status" to status, "locationStatus" to locationStatus, "p5" to p5)

    /**
     * Attaches requireContext when it is not null, so this can be the call that first enables
     * sending.
     */
    @JvmStatic
    fun logInitialize(requireContext: Context?) = event(requireContext, "Initialize")

    @JvmStatic
    fun logMainOpen(context: Context?) = event(context, "Main open")

    @JvmStatic
    fun logNetworkDisabled() = event(null, "Network disabled")

    /**
     * Five properties plus attach; requestTime is sent as text in whatever unit the caller
     * measured it.
     */
    @JvmStatic
    fun logOffer(context: Context?, form: Any?, reCalcInsurers: Any?, p4: Any?, insurers: Any?, requestTime: Any?) = event(context, "Offer", "form" to form, "reCalcInsurers" to reCalcInsurers, "p4" to p4, "insurers" to insurers, "requestTime" to requestTime)

    /**
     * If isFastCheck is a Boolean, it goes out as "true" or "false"; requireContext is attached
     * first when it is not null.
     */
    @JvmStatic
    fun logOsagoCheckOpened(requireContext: Context?, isFastCheck: Any?) = event(requireContext, "Osago check opened", "isFastCheck" to isFastCheck)

    /**
     * Three flags plus an attach; each flag is sent under its own string key.
     */
    @JvmStatic
    fun logOsagoCitizenScreen(requireContext: Context?, isOwnerFirst: Any?, isInsurer: Any?, isEdit: Any?) = event(requireContext, "Osago citizen screen", "isOwnerFirst" to isOwnerFirst, "isInsurer" to isInsurer, "isEdit" to isEdit)

    @JvmStatic
    fun logOsagoCity(requireContext: Context?, p2: Any?) = event(requireContext, "Osago city", "p2" to p2)

    @JvmStatic
    fun logOverlayRequest(wasAlreadyEnabled: Any?) = event(null, "Overlay request", "wasAlreadyEnabled" to wasAlreadyEnabled)

    @JvmStatic
    fun logPermissionRequest(applicationContext: Context?, permissions: Any?) = event(applicationContext, "Permission request", "permissions" to permissions)

    @JvmStatic
    fun logPermissionsResult(applicationContext: Context?, permissions: Any?, grantResults: Any?) = event(applicationContext, "Permissions result", "permissions" to permissions, "grantResults" to grantResults)

    /**
     * Ten properties, with a non-null baseContext attached first.
     */
    @JvmStatic
    fun logPointSaved(baseContext: Context?, initialType: Any?, pointType: Any?, initialSpeedLimit: Any?, newSpeedLimit: Any?, pointId: Any?, syncAllowed: Any?, p8: Any?, sessionId: Any?, p10: Any?, updated: Any?) = event(baseContext, "Point saved", "initialType" to initialType, "pointType" to pointType, "initialSpeedLimit" to initialSpeedLimit, "newSpeedLimit" to newSpeedLimit, "pointId" to pointId, "syncAllowed" to syncAllowed, "p8" to p8, "sessionId" to sessionId, "p10" to p10, "updated" to updated)

    /**
     * Sent as "Premium screen" with the same four keys as trackPremiumScreen, so calls through
     * either method look identical in Firebase.
     */
    @JvmStatic
    fun logPremiumScreen(baseContext: Context?, p2: Any?, isVisible: Any?, from: Any?, p5: Any?) = event(baseContext, "Premium screen", "p2" to p2, "isVisible" to isVisible, "from" to from, "p5" to p5)

    /**
     * Seven properties after attach; if haveRide is a Boolean, it is sent as "true" or "false".
     */
    @JvmStatic
    fun logReferralActivate(context: Context?, userId: Any?, deviceId: Any?, promoCode: Any?, status: Any?, haveRide: Any?, p7: Any?, from: Any?) = event(context, "Referral activate", "userId" to userId, "deviceId" to deviceId, "promoCode" to promoCode, "status" to status, "haveRide" to haveRide, "p7" to p7, "from" to from)

    @JvmStatic
    fun logReferralCopied(baseContext: Context?, analyticsScreenName: Any?) = event(baseContext, "Referral copied", "analyticsScreenName" to analyticsScreenName)

    /**
     * Uses the same event name as referralShared but a single key, analyticsScreenName, so the two
     * property sets mix under one name.
     */
    @JvmStatic
    fun logReferralShared(baseContext: Context?, analyticsScreenName: Any?) = event(baseContext, "Referral shared", "analyticsScreenName" to analyticsScreenName)

    /**
     * total and litres are sent as text, so 45.5 becomes "45.5".
     */
    @JvmStatic
    fun logRefuel(total: Any?, litres: Any?) = event(null, "Refuel", "total" to total, "litres" to litres)

    @JvmStatic
    fun logResult(reportCode: Any?, message: Any?, errorData: Any?, form: Any?, calcId: Any?) = event(null, "Result", "reportCode" to reportCode, "message" to message, "errorData" to errorData, "form" to form, "calcId" to calcId)

    @JvmStatic
    fun logRideActivation(context: Context?, p2: Any?, p3: Any?, p4: Any?, from: Any?, quickLaunch: Any?) = event(context, "Ride activation", "p2" to p2, "p3" to p3, "p4" to p4, "from" to from, "quickLaunch" to quickLaunch)

    @JvmStatic
    fun logRideStart() = event(null, "Ride start")

    /**
     * Five properties after attach; maxExceedBeforeZone and maxExceedInZone travel as separate
     * strings.
     */
    @JvmStatic
    fun logSavedFines(context: Context?, maxExceedBeforeZone: Any?, maxExceedInZone: Any?, data: Any?, lastLoggedPointId: Any?, pointSpeed: Any?) = event(context, "Saved fines", "maxExceedBeforeZone" to maxExceedBeforeZone, "maxExceedInZone" to maxExceedInZone, "data" to data, "lastLoggedPointId" to lastLoggedPointId, "pointSpeed" to pointSpeed)

    /**
     * Shares "Screen" with trackScreen, which sends only p1.
     */
    @JvmStatic
    fun logScreen(analyticsScreen: Any?, p2: Any?) = event(null, "Screen", "analyticsScreen" to analyticsScreen, "p2" to p2)

    @JvmStatic
    fun logShare(itemCount: Any?, packageName: Any?, className: Any?) = event(null, "Share", "itemCount" to itemCount, "packageName" to packageName, "className" to className)

    @JvmStatic
    fun logShareApp() = event(null, "Share app")

    /**
     * Same name and keys as trackShareResult, so both methods produce identical events.
     */
    @JvmStatic
    fun logShareResult(from: Any?, resultCode: Any?) = event(null, "Share result", "from" to from, "resultCode" to resultCode)

    /**
     * Same name as trackShareTarget, but this one sends className where trackShareTarget sends
     * shortClassName.
     */
    @JvmStatic
    fun logShareTarget(p1: Any?, packageName: Any?, className: Any?) = event(null, "Share target", "p1" to p1, "packageName" to packageName, "className" to className)

    /**
     * Same event name and key as statisticsPeriodSelected.
     */
    @JvmStatic
    fun logStatisticsPeriodSelected(itemId: Any?) = event(null, "Statistics period selected", "itemId" to itemId)

    @JvmStatic
    fun logStatisticsPeriodShown(p1: Any?) = event(null, "Statistics period shown", "p1" to p1)

    @JvmStatic
    fun logStatisticsReset(p1: Any?) = event(null, "Statistics reset", "p1" to p1)

    @JvmStatic
    fun logStatisticsShown(p1: Any?) = event(null, "Statistics shown", "p1" to p1)

    @JvmStatic
    fun logStatsClosed() = event(null, "Stats closed")

    /**
     * Thirteen properties, with a non-null context attached first. duration is sent as text, so
     * its unit is whatever the caller passed.
     */
    @JvmStatic
    fun logTripEvent(context: Context?, utils: Any?, startStop: Any?, charging: Any?, batteryLevel: Any?, hasProductLicense: Any?, appName: Any?, settingsState: Any?, subject: Any?, quickLaunchApp: Any?, duration: Any?, demoMode: Any?, distanceSetting: Any?, firstLaunch: Any?) = event(context, "Trip event", "utils" to utils, "startStop" to startStop, "charging" to charging, "batteryLevel" to batteryLevel, "hasProductLicense" to hasProductLicense, "appName" to appName, "settingsState" to settingsState, "subject" to subject, "quickLaunchApp" to quickLaunchApp, "duration" to duration, "demoMode" to demoMode, "distanceSetting" to distanceSetting, "firstLaunch" to firstLaunch)

    /**
     * Seventeen properties, the second largest set here after trackPointAdded. batteryLevel is
     * plain text, so 80 becomes "80".
     */
    @JvmStatic
    fun logTripStart(context: Context?, utils: Any?, charging: Any?, batteryLevel: Any?, isRecordVideo: Any?, distanceSetting: Any?, speedExceedCamera: Any?, speedExceedValue: Any?, hasProductLicense: Any?, appName: Any?, settingsState: Any?, pointCount: Any?, subject: Any?, quickLaunchApp: Any?, p15: Any?, demoMode: Any?, theme: Any?, firstLaunch: Any?) = event(context, "Trip start", "utils" to utils, "charging" to charging, "batteryLevel" to batteryLevel, "isRecordVideo" to isRecordVideo, "distanceSetting" to distanceSetting, "speedExceedCamera" to speedExceedCamera, "speedExceedValue" to speedExceedValue, "hasProductLicense" to hasProductLicense, "appName" to appName, "settingsState" to settingsState, "pointCount" to pointCount, "subject" to subject, "quickLaunchApp" to quickLaunchApp, "p15" to p15, "demoMode" to demoMode, "theme" to theme, "firstLaunch" to firstLaunch)

    @JvmStatic
    fun logUpdateNoNetwork() = event(null, "Update no network")

    /**
     * Shares the keys p2 and availableVersionCode with appUpdateStatus, whose first key is status
     * instead of installStatus.
     */
    @JvmStatic
    fun logUpdateStart(installStatus: Any?, p2: Any?, availableVersionCode: Any?) = event(null, "Update start", "installStatus" to installStatus, "p2" to p2, "availableVersionCode" to availableVersionCode)

    @JvmStatic
    fun logUrlOpened(url: Any?, from: Any?, p3: Any?) = event(null, "Url opened", "url" to url, "from" to from, "p3" to p3)

    @JvmStatic
    fun logVehicleScreen(requireContext: Context?, p2: Any?) = event(requireContext, "Vehicle screen", "p2" to p2)

    @JvmStatic
    fun logVoiceDialogOpened() = event(null, "Voice dialog opened")

    @JvmStatic
    fun mainWidgetsToggle(isEnabled: Any?) = event(null, "Main widgets toggle", "isEnabled" to isEnabled)

    @JvmStatic
    fun newOrderFailed(newOrderError: Any?) = event(null, "New order failed", "newOrderError" to newOrderError)

    @JvmStatic
    fun noCameraDialogShown(baseContext: Context?, analyticsScreenName: Any?) = event(baseContext, "No camera dialog shown", "analyticsScreenName" to analyticsScreenName)

    @JvmStatic
    fun notificationStop() = event(null, "Notification stop")

    /**
     * count is sent as text; onActivityDetectionStopped sends the same key together with p2 and
     * reason.
     */
    @JvmStatic
    fun onActivityDetectionStarted(count: Any?) = event(null, "On activity detection started", "count" to count)

    @JvmStatic
    fun onActivityDetectionStopped(count: Any?, p2: Any?, reason: Any?) = event(null, "On activity detection stopped", "count" to count, "p2" to p2, "reason" to reason)

    /**
     * Same four keys as onBluetoothAutoStop, so only the event name separates the two stop paths.
     */
    @JvmStatic
    fun onAutoStopComplete(isRunning: Any?, isRecordVideo: Any?, isRadarScreen: Any?, p4: Any?) = event(null, "On auto stop complete", "isRunning" to isRunning, "isRecordVideo" to isRecordVideo, "isRadarScreen" to isRadarScreen, "p4" to p4)

    @JvmStatic
    fun onBluetoothAutoStop(isRunning: Any?, isRecordVideo: Any?, isRadarScreen: Any?, p4: Any?) = event(null, "On bluetooth auto stop", "isRunning" to isRunning, "isRecordVideo" to isRecordVideo, "isRadarScreen" to isRadarScreen, "p4" to p4)

    @JvmStatic
    fun onBluetoothDeviceAdded(name: Any?, address: Any?) = event(null, "On bluetooth device added", "name" to name, "address" to address)

    /**
     * No properties; a non-null context is attached before sending.
     */
    @JvmStatic
    fun onTrackingEnabled(context: Context?) = event(context, "On tracking enabled")

    @JvmStatic
    fun onYandexAutoConnected() = event(null, "On yandex auto connected")

    @JvmStatic
    fun onYandexAutoDisconnected() = event(null, "On yandex auto disconnected")

    @JvmStatic
    fun onYandexAutoFound() = event(null, "On yandex auto found")

    @JvmStatic
    fun onboardingPurchaseClick(context: Context?, p2: Any?, p3: Any?) = event(context, "Onboarding purchase click", "p2" to p2, "p3" to p3)

    @JvmStatic
    fun onboardingTrialShown() = event(null, "Onboarding trial shown")

    @JvmStatic
    fun openQuickLaunchSettings(from: Any?) = event(null, "Open quick launch settings", "from" to from)

    @JvmStatic
    fun oppoBackgroundDialogShown() = event(null, "Oppo background dialog shown")

    @JvmStatic
    fun oppoSettingsOpened() = event(null, "Oppo settings opened")

    /**
     * Same four keys as form, reCalcInsurers, insurers and requestTime in logOffer, but without p4
     * and without attaching a context.
     */
    @JvmStatic
    fun osagoOffersExit(form: Any?, reCalcInsurers: Any?, insurers: Any?, requestTime: Any?) = event(null, "Osago offers exit", "form" to form, "reCalcInsurers" to reCalcInsurers, "insurers" to insurers, "requestTime" to requestTime)

    /**
     * Overloaded with a three-argument osagoOpen. Both use the name "Osago open"; this one leaves
     * out the p3 key.
     */
    @JvmStatic
    fun osagoOpen(osagoWeb: Any?, p2: Any?) = event(null, "Osago open", "osagoWeb" to osagoWeb, "p2" to p2)

    @JvmStatic
    fun osagoOpen(osagoWeb: Any?, p2: Any?, p3: Any?) = event(null, "Osago open", "osagoWeb" to osagoWeb, "p2" to p2, "p3" to p3)

    @JvmStatic
    fun osagoPushOpened() = event(null, "Osago push opened")

    @JvmStatic
    fun permissionRationaleShown(p1: Any?) = event(null, "Permission rationale shown", "p1" to p1)

    @JvmStatic
    fun premiumGranted(applicationContext: Context?, p2: Any?, p3: Any?) = event(applicationContext, "Premium granted", "p2" to p2, "p3" to p3)

    @JvmStatic
    fun promoClosed(p1: Any?) = event(null, "Promo closed", "p1" to p1)

    @JvmStatic
    fun promoShown(isPremium: Any?, p2: Any?) = event(null, "Promo shown", "isPremium" to isPremium, "p2" to p2)

    @JvmStatic
    fun purchaseNotFound(productId: Any?) = event(null, "Purchase not found", "productId" to productId)

    @JvmStatic
    fun purchaseRegistrationFailed(error: Any?) = event(null, "Purchase registration failed", "error" to error)

    /**
     * Five properties with no context; if speaking and isRunning are Booleans, they arrive as
     * "true" or "false".
     */
    @JvmStatic
    fun quickLaunch(label: Any?, isRunning: Any?, isRecordVideo: Any?, speaking: Any?, from: Any?) = event(null, "Quick launch", "label" to label, "isRunning" to isRunning, "isRecordVideo" to isRecordVideo, "speaking" to speaking, "from" to from)

    @JvmStatic
    fun quickLaunchBluetooth(deviceName: Any?, p2: Any?, p3: Any?) = event(null, "Quick launch bluetooth", "deviceName" to deviceName, "p2" to p2, "p3" to p3)

    @JvmStatic
    fun quickLaunchDialog(p1: Any?) = event(null, "Quick launch dialog", "p1" to p1)

    @JvmStatic
    fun quickLaunchNotSet(label: Any?) = event(null, "Quick launch not set", "label" to label)

    @JvmStatic
    fun quickLaunchPower(enabled: Any?) = event(null, "Quick launch power", "enabled" to enabled)

    @JvmStatic
    fun radarBaseOpen(isTablet: Any?, languageCode: Any?) = event(null, "Radar base open", "isTablet" to isTablet, "languageCode" to languageCode)

    @JvmStatic
    fun recordStartFailedDialogShown(baseContext: Context?, analyticsScreenName: Any?) = event(baseContext, "Record start failed dialog shown", "analyticsScreenName" to analyticsScreenName)

    @JvmStatic
    fun recordVideoDisabled(context: Context?, analyticsScreenName: Any?) = event(context, "Record video disabled", "analyticsScreenName" to analyticsScreenName)

    @JvmStatic
    fun referralInfoShown() = event(null, "Referral info shown")

    @JvmStatic
    fun referralPushOpened(p1: Any?) = event(null, "Referral push opened", "p1" to p1)

    @JvmStatic
    fun referralPushReceived(p1: Any?, subtitle: Any?, p3: Any?, p4: Any?, p5: Any?) = event(null, "Referral push received", "p1" to p1, "subtitle" to subtitle, "p3" to p3, "p4" to p4, "p5" to p5)

    @JvmStatic
    fun referralShared(p1: Any?, clickedPackageName: Any?, clickedClassName: Any?) = event(null, "Referral shared", "p1" to p1, "clickedPackageName" to clickedPackageName, "clickedClassName" to clickedClassName)

    /**
     * Sent under the name "Destroy"; if hasError is a Boolean, it goes out as "true" or "false".
     */
    @JvmStatic
    fun reportDestroy(hasError: Any?) = event(null, "Destroy", "hasError" to hasError)

    @JvmStatic
    fun reportSoundPlayback(context: Context?) = event(context, "Sound playback")

    /**
     * Shares the name "Start" with trackStart, which sends source and launcherName instead of
     * these four keys.
     */
    @JvmStatic
    fun reportStart(isAuto: Any?, from: Any?, quickLaunch: Any?, isInitial: Any?) = event(null, "Start", "isAuto" to isAuto, "from" to from, "quickLaunch" to quickLaunch, "isInitial" to isInitial)

    /**
     * Shares the name "Event" with the two-argument trackEvent, which sends sourceInfo instead of
     * p1.
     */
    @JvmStatic
    fun sendEvent(p1: Any?) = event(null, "Event", "p1" to p1)

    @JvmStatic
    fun sendPremiumUpdate(action: Any?, rides: Any?, sale: Any?, days_string: Any?, from: Any?) = event(null, "Premium update", "action" to action, "rides" to rides, "sale" to sale, "days_string" to days_string, "from" to from)

    @JvmStatic
    fun sendPromoCodeEvent(promoCode: Any?, p2: Any?) = event(null, "Promo code event", "promoCode" to promoCode, "p2" to p2)

    /**
     * Eight properties. The before and now values are separate keys, so a change shows as two
     * strings in one event.
     */
    @JvmStatic
    fun sendReferralUpdate(analyticsStatus: Any?, referralBefore: Any?, saleBefore: Any?, referralNow: Any?, saleNow: Any?, reason: Any?, action: Any?, price: Any?) = event(null, "Referral update", "analyticsStatus" to analyticsStatus, "referralBefore" to referralBefore, "saleBefore" to saleBefore, "referralNow" to referralNow, "saleNow" to saleNow, "reason" to reason, "action" to action, "price" to price)

    /**
     * The context comes last here but is handled the same way: attached if it is not null, and
     * never sent as a property.
     */
    @JvmStatic
    fun sendRideCurrency(statisticsPrefs: Any?, currency: Any?, c: Context?) = event(c, "Ride currency", "statisticsPrefs" to statisticsPrefs, "currency" to currency)

    @JvmStatic
    fun setAccount(p1: Any?) = event(null, "Set account", "p1" to p1)


    @JvmStatic
    fun settingsChanged(str2: Any?) = event(null, "Settings changed", "str2" to str2)

    /**
     * Attaches the context, then sends four properties; isRussia and isRussia2 are separate keys.
     */
    @JvmStatic
    fun settingsOpened(context: Context?, title: Any?, titleText: Any?, isRussia: Any?, isRussia2: Any?) = event(context, "Settings opened", "title" to title, "titleText" to titleText, "isRussia" to isRussia, "isRussia2" to isRussia2)

    @JvmStatic
    fun showQuickLaunchBluetoothDevices(list: Any?) = event(null, "Show quick launch bluetooth devices", "list" to list)

    @JvmStatic
    fun showQuickLaunchConnectDevice() = event(null, "Show quick launch connect device")

    @JvmStatic
    fun soundInterfaceChanged(interfaceName: Any?, onConnect: Any?) = event(null, "Sound interface changed", "interfaceName" to interfaceName, "onConnect" to onConnect)

    @JvmStatic
    fun startClicked() = event(null, "Start clicked")

    /**
     * Same name and key as logStatisticsPeriodSelected, so the two methods send identical events.
     */
    @JvmStatic
    fun statisticsPeriodSelected(itemId: Any?) = event(null, "Statistics period selected", "itemId" to itemId)

    @JvmStatic
    fun storyLinkOpened(context: Context?, filename: Any?, external: Any?, item: Any?) = event(context, "Story link opened", "filename" to filename, "external" to external, "item" to item)

    /**
     * storyJson is sent as its text form, so a JSONObject value arrives as one compact JSON
     * string.
     */
    @JvmStatic
    fun storyLoaded(storyJson: Any?, elapsed: Any?) = event(null, "Story loaded", "storyJson" to storyJson, "elapsed" to elapsed)

    @JvmStatic
    fun storyViewed(timeSpent: Any?, storyJson: Any?) = event(null, "Story viewed", "timeSpent" to timeSpent, "storyJson" to storyJson)

    @JvmStatic
    fun subscriptionOnHoldPushOpened(sku: Any?) = event(null, "Subscription on hold push opened", "sku" to sku)

    @JvmStatic
    fun subscriptionRecoveredPushOpened(sku: Any?) = event(null, "Subscription recovered push opened", "sku" to sku)

    @JvmStatic
    fun trackAdStatus(adStatus: Any?, p2: Any?) = event(null, "Ad status", "adStatus" to adStatus, "p2" to p2)

    @JvmStatic
    fun trackAddDocument(p1: Any?, from: Any?) = event(null, "Add document", "p1" to p1, "from" to from)

    /**
     * Same four keys as trackBuyLeave; secondsOnPage is sent as text.
     */
    @JvmStatic
    fun trackBackFromBuy(offer: Any?, secureUrl: Any?, insurer: Any?, secondsOnPage: Any?) = event(null, "Back from buy", "offer" to offer, "secureUrl" to secureUrl, "insurer" to insurer, "secondsOnPage" to secondsOnPage)

    @JvmStatic
    fun trackBuyLeave(offer: Any?, secureUrl: Any?, insurer: Any?, secondsOnPage: Any?) = event(null, "Buy leave", "offer" to offer, "secureUrl" to secureUrl, "insurer" to insurer, "secondsOnPage" to secondsOnPage)

    @JvmStatic
    fun trackBuyOpen(requireContext: Context?, offer: Any?, secureUrl: Any?, insurer: Any?) = event(requireContext, "Buy open", "offer" to offer, "secureUrl" to secureUrl, "insurer" to insurer)

    @JvmStatic
    fun trackCancelError(error: Any?) = event(null, "Cancel error", "error" to error)

    @JvmStatic
    fun trackClick(p1: Any?, p2: Any?) = event(null, "Click", "p1" to p1, "p2" to p2)

    @JvmStatic
    fun trackCountry(countryCode: Any?, countryMethod: Any?) = event(null, "Country", "countryCode" to countryCode, "countryMethod" to countryMethod)

    /**
     * Attaches the context first; fromCountry and toCountry are both sent, such as "RU" and "KZ".
     */
    @JvmStatic
    fun trackCountryChange(context: Context?, fromCountry: Any?, toCountry: Any?, source: Any?, countryMethod: Any?) = event(context, "Country change", "fromCountry" to fromCountry, "toCountry" to toCountry, "source" to source, "countryMethod" to countryMethod)

    @JvmStatic
    fun trackCreateScreen(p1: Any?, title: Any?) = event(null, "Create screen", "p1" to p1, "title" to title)

    @JvmStatic
    fun trackDialogView(context: Context?, rideReport: Any?, p3: Any?) = event(context, "Dialog view", "rideReport" to rideReport, "p3" to p3)

    /**
     * Same six keys in the same order as trackShown. trackRated uses them too after ratingValue,
     * except that it names the fourth one p5.
     */
    @JvmStatic
    fun trackDismissed(sessionCount: Any?, sinceInstallMillis: Any?, premium: Any?, p4: Any?, dayOfWeek: Any?, source: Any?) = event(null, "Dismissed", "sessionCount" to sessionCount, "sinceInstallMillis" to sinceInstallMillis, "premium" to premium, "p4" to p4, "dayOfWeek" to dayOfWeek, "source" to source)

    @JvmStatic
    fun trackDocumentAdded(p1: Any?) = event(null, "Document added", "p1" to p1)

    @JvmStatic
    fun trackDocumentCreated(currentDocumentType: Any?) = event(null, "Document created", "currentDocumentType" to currentDocumentType)

    @JvmStatic
    fun trackDocumentEdited(p1: Any?) = event(null, "Document edited", "p1" to p1)

    @JvmStatic
    fun trackDocumentUpdate(currentDocumentType: Any?) = event(null, "Document update", "currentDocumentType" to currentDocumentType)

    @JvmStatic
    fun trackDriversOpen(requireContext: Context?, isOwnerInsurer: Any?) = event(requireContext, "Drivers open", "isOwnerInsurer" to isOwnerInsurer)

    /**
     * Same driveDuration and launcherName keys that trackStatusChange also sends.
     */
    @JvmStatic
    fun trackDuration(driveDuration: Any?, launcherName: Any?) = event(null, "Duration", "driveDuration" to driveDuration, "launcherName" to launcherName)

    @JvmStatic
    fun trackEditDocument(p1: Any?, from: Any?) = event(null, "Edit document", "p1" to p1, "from" to from)

    @JvmStatic
    fun trackEditScreen(p1: Any?, title: Any?) = event(null, "Edit screen", "p1" to p1, "title" to title)

    @JvmStatic
    fun trackError(errorCode: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?) = event(null, "Error", "errorCode" to errorCode, "p2" to p2, "p3" to p3, "p4" to p4, "p5" to p5)

    /**
     * The argument becomes the event name itself, with no properties. A null name sends an event
     * named "null", because Kotlin's toString on null gives that text.
     */
    @JvmStatic
    fun trackEvent(name: Any?) = event(null, name.toString())

    /**
     * Sent as "Event", the same name sendEvent uses, with the key sourceInfo.
     */
    @JvmStatic
    fun trackEvent(baseContext: Context?, sourceInfo: Any?) = event(baseContext, "Event", "sourceInfo" to sourceInfo)

    /**
     * As in the one-argument form, the event name comes from name.toString(). label and p4 travel
     * as properties, and a non-null context is attached.
     */
    @JvmStatic
    fun trackEvent(applicationContext: Context?, name: Any?, label: Any?, p4: Any?) = event(applicationContext, name.toString(), "label" to label, "p4" to p4)

    @JvmStatic
    fun trackFineDetailsOpened(fine: Any?, photos: Any?, pushType: Any?, p4: Any?) = event(null, "Fine details opened", "fine" to fine, "photos" to photos, "pushType" to pushType, "p4" to p4)

    @JvmStatic
    fun trackFinesOpen(context: Context?, rideReport: Any?, p3: Any?) = event(context, "Fines open", "rideReport" to rideReport, "p3" to p3)

    @JvmStatic
    fun trackFuelMark(stationId: Any?, column: Any?) = event(null, "Fuel mark", "stationId" to stationId, "column" to column)

    @JvmStatic
    fun trackGpsRecovered(context: Context?, p2: Any?, lastGoodPosition: Any?, launcherName: Any?) = event(context, "Gps recovered", "p2" to p2, "lastGoodPosition" to lastGoodPosition, "launcherName" to launcherName)

    @JvmStatic
    fun trackHttpError(req: Any?, error: Any?) = event(null, "Http error", "req" to req, "error" to error)

    @JvmStatic
    fun trackLauncher(launcherName: Any?) = event(null, "Launcher", "launcherName" to launcherName)

    @JvmStatic
    fun trackLauncherCommandResult(isRunning: Any?) = event(null, "Launcher command result", "isRunning" to isRunning)

    /**
     * Four properties after attach. lastGoodTimestamp is sent as text, so a Long time in
     * milliseconds arrives as digits.
     */
    @JvmStatic
    fun trackLostGps(context: Context?, drivingDuration: Any?, lastGoodPosition: Any?, lastGoodTimestamp: Any?, launcherName: Any?) = event(context, "Lost gps", "drivingDuration" to drivingDuration, "lastGoodPosition" to lastGoodPosition, "lastGoodTimestamp" to lastGoodTimestamp, "launcherName" to launcherName)

    @JvmStatic
    fun trackOnboardingDone(context: Context?, from: Any?, onboardingType: Any?) = event(context, "Onboarding done", "from" to from, "onboardingType" to onboardingType)

    @JvmStatic
    fun trackOsagoAddressOpen(insurer: Any?, source: Any?) = event(null, "Osago address open", "insurer" to insurer, "source" to source)

    @JvmStatic
    fun trackOsagoPollAnswer(pollDesc: Any?) = event(null, "Osago poll answer", "pollDesc" to pollDesc)

    @JvmStatic
    fun trackOsagoPollShown() = event(null, "Osago poll shown")

    /**
     * The parameter named it is the Context. It is attached when not null, and only source is
     * sent.
     */
    @JvmStatic
    fun trackOsagoVehicleNumber(it: Context?, source: Any?) = event(it, "Osago vehicle number", "source" to source)

    @JvmStatic
    fun trackPageFinished(url: Any?, p2: Any?) = event(null, "Page finished", "url" to url, "p2" to p2)

    /**
     * Overloaded with a four-argument trackPageLoaded. Both send "Page loaded"; this one sends
     * only url and loadDuration.
     */
    @JvmStatic
    fun trackPageLoaded(url: Any?, loadDuration: Any?) = event(null, "Page loaded", "url" to url, "loadDuration" to loadDuration)

    @JvmStatic
    fun trackPageLoaded(offer: Any?, secureUrl: Any?, insurer: Any?, duration: Any?) = event(null, "Page loaded", "offer" to offer, "secureUrl" to secureUrl, "insurer" to insurer, "duration" to duration)

    @JvmStatic
    fun trackPassportScreen(isOwner: Any?, type: Any?) = event(null, "Passport screen", "isOwner" to isOwner, "type" to type)

    /**
     * secondsOnPage goes out as text. trackPayTime sends the same key under another event name.
     */
    @JvmStatic
    fun trackPayClosed(secondsOnPage: Any?) = event(null, "Pay closed", "secondsOnPage" to secondsOnPage)

    @JvmStatic
    fun trackPayOpened(from: Any?) = event(null, "Pay opened", "from" to from)

    /**
     * Attaches applicationContext; "it" is used as a literal key alongside fine, pushType and
     * from.
     */
    @JvmStatic
    fun trackPayStep(applicationContext: Context?, it: Any?, fine: Any?, pushType: Any?, from: Any?) = event(applicationContext, "Pay step", "it" to it, "fine" to fine, "pushType" to pushType, "from" to from)

    @JvmStatic
    fun trackPayTime(secondsOnPage: Any?) = event(null, "Pay time", "secondsOnPage" to secondsOnPage)

    /**
     * Close in shape to trackPayStep, with key and p4 in place of it and pushType, under a
     * different event name.
     */
    @JvmStatic
    fun trackPaymentStep(applicationContext: Context?, key: Any?, fine: Any?, p4: Any?, from: Any?) = event(applicationContext, "Payment step", "key" to key, "fine" to fine, "p4" to p4, "from" to from)

    /**
     * Nineteen properties, the largest set here, with a non-null context attached first. latitude
     * and longitude are sent as their toString text, so 55.75 becomes "55.75".
     */
    @JvmStatic
    fun trackPointAdded(context: Context?, type: Any?, transmitType: Any?, speed: Any?, canSync: Any?, forceSendAllAsMobile: Any?, radiusForType: Any?, lastUserPoint: Any?, p9: Any?, notificationLevelString: Any?, hash: Any?, p12: Any?, latitude: Any?, longitude: Any?, robberyAppInstalled: Any?, notificationLevel: Any?, p17: Any?, addedAgo: Any?, isSoundEnabled: Any?, source: Any?) = event(context, "Point added", "type" to type, "transmitType" to transmitType, "speed" to speed, "canSync" to canSync, "forceSendAllAsMobile" to forceSendAllAsMobile, "radiusForType" to radiusForType, "lastUserPoint" to lastUserPoint, "p9" to p9, "notificationLevelString" to notificationLevelString, "hash" to hash, "p12" to p12, "latitude" to latitude, "longitude" to longitude, "robberyAppInstalled" to robberyAppInstalled, "notificationLevel" to notificationLevel, "p17" to p17, "addedAgo" to addedAgo, "isSoundEnabled" to isSoundEnabled, "source" to source)

    /**
     * Same five keys as trackPollShown; trackPollResult adds p7 and checked to them.
     */
    @JvmStatic
    fun trackPollCheck(c: Context?, haveAnyPurchase: Any?, source: Any?, haveYandexNavigator: Any?, yandexNavigatorQuickLaunchers: Any?, haveTaxometers: Any?) = event(c, "Poll check", "haveAnyPurchase" to haveAnyPurchase, "source" to source, "haveYandexNavigator" to haveYandexNavigator, "yandexNavigatorQuickLaunchers" to yandexNavigatorQuickLaunchers, "haveTaxometers" to haveTaxometers)

    @JvmStatic
    fun trackPollResult(c: Context?, haveAnyPurchase: Any?, source: Any?, haveYandexNavigator: Any?, yandexNavigatorQuickLaunchers: Any?, haveTaxometers: Any?, p7: Any?, checked: Any?) = event(c, "Poll result", "haveAnyPurchase" to haveAnyPurchase, "source" to source, "haveYandexNavigator" to haveYandexNavigator, "yandexNavigatorQuickLaunchers" to yandexNavigatorQuickLaunchers, "haveTaxometers" to haveTaxometers, "p7" to p7, "checked" to checked)

    @JvmStatic
    fun trackPollShown(c: Context?, haveAnyPurchase: Any?, source: Any?, haveYandexNavigator: Any?, yandexNavigatorQuickLaunchers: Any?, haveTaxometers: Any?) = event(c, "Poll shown", "haveAnyPurchase" to haveAnyPurchase, "source" to source, "haveYandexNavigator" to haveYandexNavigator, "yandexNavigatorQuickLaunchers" to yandexNavigatorQuickLaunchers, "haveTaxometers" to haveTaxometers)

    @JvmStatic
    fun trackPremiumDiscountShown(context: Context?, statistics: Any?, discount: Any?, trialShown: Any?, showLifetime: Any?, from: Any?) = event(context, "Premium discount shown", "statistics" to statistics, "discount" to discount, "trialShown" to trialShown, "showLifetime" to showLifetime, "from" to from)

    @JvmStatic
    fun trackPremiumScreen(context: Context?, p2: Any?, isVisible: Any?, from: Any?, p5: Any?) = event(context, "Premium screen", "p2" to p2, "isVisible" to isVisible, "from" to from, "p5" to p5)

    @JvmStatic
    fun trackPremiumScreenOpened(baseContext: Context?, p2: Any?, from: Any?, isLifetimeAvailable: Any?) = event(baseContext, "Premium screen opened", "p2" to p2, "from" to from, "isLifetimeAvailable" to isLifetimeAvailable)

    @JvmStatic
    fun trackPremiumWithoutEndDate() = event(null, "Premium without end date")

    @JvmStatic
    fun trackPromoCode(promo: Any?) = event(null, "Promo code", "promo" to promo)

    /**
     * Paired with trackProviderEnabled. Both send the single key provider, so only the event name
     * says which way it changed.
     */
    @JvmStatic
    fun trackProviderDisabled(provider: Any?) = event(null, "Provider disabled", "provider" to provider)

    @JvmStatic
    fun trackProviderEnabled(provider: Any?) = event(null, "Provider enabled", "provider" to provider)

    @JvmStatic
    fun trackPurchaseStart(context: Context?, p2: Any?, p3: Any?) = event(context, "Purchase start", "p2" to p2, "p3" to p3)

    @JvmStatic
    fun trackQuickLaunchBootPrompt() = event(null, "Quick launch boot prompt")

    @JvmStatic
    fun trackRated(ratingValue: Any?, sessionCount: Any?, sinceInstallMillis: Any?, premium: Any?, p5: Any?, dayOfWeek: Any?, source: Any?) = event(null, "Rated", "ratingValue" to ratingValue, "sessionCount" to sessionCount, "sinceInstallMillis" to sinceInstallMillis, "premium" to premium, "p5" to p5, "dayOfWeek" to dayOfWeek, "source" to source)

    /**
     * Same three keys as the first three of trackRatingSubmitted, which adds progress.
     */
    @JvmStatic
    fun trackRatingShown(stationId: Any?, columnId: Any?, id: Any?) = event(null, "Rating shown", "stationId" to stationId, "columnId" to columnId, "id" to id)

    @JvmStatic
    fun trackRatingSubmitted(stationId: Any?, columnId: Any?, id: Any?, progress: Any?) = event(null, "Rating submitted", "stationId" to stationId, "columnId" to columnId, "id" to id, "progress" to progress)

    @JvmStatic
    fun trackResourceError(req: Any?, err: Any?) = event(null, "Resource error", "req" to req, "err" to err)

    @JvmStatic
    fun trackRideShare(context: Context?, rideReport: Any?, p3: Any?) = event(context, "Ride share", "rideReport" to rideReport, "p3" to p3)

    @JvmStatic
    fun trackScreen(p1: Any?) = event(null, "Screen", "p1" to p1)

    @JvmStatic
    fun trackScreenView() = event(null, "Screen view")

    @JvmStatic
    fun trackShareResult(from: Any?, resultCode: Any?) = event(null, "Share result", "from" to from, "resultCode" to resultCode)

    @JvmStatic
    fun trackShareTarget(p1: Any?, packageName: Any?, shortClassName: Any?) = event(null, "Share target", "p1" to p1, "packageName" to packageName, "shortClassName" to shortClassName)

    @JvmStatic
    fun trackShown(sessionCount: Any?, sinceInstallMillis: Any?, premium: Any?, p4: Any?, dayOfWeek: Any?, source: Any?) = event(null, "Shown", "sessionCount" to sessionCount, "sinceInstallMillis" to sinceInstallMillis, "premium" to premium, "p4" to p4, "dayOfWeek" to dayOfWeek, "source" to source)

    @JvmStatic
    fun trackSocialNetworkOpen(analyticsScreenName: Any?, p2: Any?, intentResolved: Any?) = event(null, "Social network open", "analyticsScreenName" to analyticsScreenName, "p2" to p2, "intentResolved" to intentResolved)

    @JvmStatic
    fun trackSslError(error: Any?) = event(null, "Ssl error", "error" to error)

    @JvmStatic
    fun trackStart(source: Any?, launcherName: Any?) = event(null, "Start", "source" to source, "launcherName" to launcherName)

    /**
     * Attaches ctx when it is not null; remainingDays and savedMoney become strings, so 3 becomes
     * "3".
     */
    @JvmStatic
    fun trackStartDialog(ctx: Context?, p2: Any?, isEligibleForDaysMessage: Any?, remainingDays: Any?, savedMoney: Any?) = event(ctx, "Start dialog", "p2" to p2, "isEligibleForDaysMessage" to isEligibleForDaysMessage, "remainingDays" to remainingDays, "savedMoney" to savedMoney)

    @JvmStatic
    fun trackStation(stationId: Any?) = event(null, "Station", "stationId" to stationId)

    @JvmStatic
    fun trackStatusChange(status: Any?, newStatus: Any?, driveDuration: Any?, launcherName: Any?) = event(null, "Status change", "status" to status, "newStatus" to newStatus, "driveDuration" to driveDuration, "launcherName" to launcherName)

    /**
     * Five properties without a context; purchaseToken is sent in full as one string.
     */
    @JvmStatic
    fun trackSubscriptionManage(purchaseToken: Any?, productId: Any?, p3: Any?, p4: Any?, store: Any?) = event(null, "Subscription manage", "purchaseToken" to purchaseToken, "productId" to productId, "p3" to p3, "p4" to p4, "store" to store)

    @JvmStatic
    fun trackSubscriptionsOpened(url: Any?, p2: Any?, source: Any?) = event(null, "Subscriptions opened", "url" to url, "p2" to p2, "source" to source)

    /**
     * Nine properties after attach; requestData and responseData are each sent as one string from
     * their toString.
     */
    @JvmStatic
    fun trackSync(context: Context?, points: Any?, calculatedLevel: Any?, dbColdStartLevel: Any?, dbMonLevel: Any?, rideTimeDuration: Any?, type: Any?, requestData: Any?, responseData: Any?, source: Any?) = event(context, "Sync", "points" to points, "calculatedLevel" to calculatedLevel, "dbColdStartLevel" to dbColdStartLevel, "dbMonLevel" to dbMonLevel, "rideTimeDuration" to rideTimeDuration, "type" to type, "requestData" to requestData, "responseData" to responseData, "source" to source)

    @JvmStatic
    fun trackUnitsChange(newUnits: Any?) = event(null, "Units change", "newUnits" to newUnits)

    @JvmStatic
    fun trackUnsupportedCountry(toCountry: Any?) = event(null, "Unsupported country", "toCountry" to toCountry)

    @JvmStatic
    @JvmOverloads
    fun trackVehicleLoad(main: Any?, region: Any?, vehicle: Any? = null, error: Any? = null) = event(null, "Vehicle load", "main" to main, "region" to region, "vehicle" to vehicle, "error" to error)

    @JvmStatic
    fun trackVideoListOpened() = event(null, "Video list opened")

    /**
     * Same keys as trackVideoPlayed; position is sent as text.
     */
    @JvmStatic
    fun trackVideoPlayFailed(path: Any?, position: Any?) = event(null, "Video play failed", "path" to path, "position" to position)

    @JvmStatic
    fun trackVideoPlayed(path: Any?, position: Any?) = event(null, "Video played", "path" to path, "position" to position)

    @JvmStatic
    fun trackVoiceChange(p1: Any?, p2: Any?) = event(null, "Voice change", "p1" to p1, "p2" to p2)

    /**
     * volume and newVolume are both sent, so one event shows the change, such as "5" and "8".
     */
    @JvmStatic
    fun trackVolumeChange(context: Context?, volume: Any?, newVolume: Any?) = event(context, "Volume change", "volume" to volume, "newVolume" to newVolume)

    @JvmStatic
    fun updateOldPurchases() = event(null, "Update old purchases")

    @JvmStatic
    fun videoStorageChanged(isExternalStorage: Any?) = event(null, "Video storage changed", "isExternalStorage" to isExternalStorage)

    @JvmStatic
    fun volumeChecked() = event(null, "Volume checked")

    @JvmStatic
    fun volumeDialogCloseForeverClicked() = event(null, "Volume dialog close forever clicked")

    @JvmStatic
    fun volumeDialogIncreaseClicked() = event(null, "Volume dialog increase clicked")

    @JvmStatic
    fun volumeDialogVolumeRaised() = event(null, "Volume dialog volume raised")

    @JvmStatic
    fun webPageOpened(ctx: Context?, title: Any?, from: Any?) = event(ctx, "Web page opened", "title" to title, "from" to from)

    @JvmStatic
    fun webPushOpened(context: Context?, name: Any?) = event(context, "Web push opened", "name" to name)

    /**
     * Attaches the context first; gdpr is the only property.
     */
    @JvmStatic
    fun welcomeShown(context: Context?, gdpr: Any?) = event(context, "Welcome shown", "gdpr" to gdpr)

    @JvmStatic
    fun xiaomiBackgroundDialogShown() = event(null, "Xiaomi background dialog shown")

    @JvmStatic
    fun xiaomiBackgroundSettingsResult(p1: Any?) = event(null, "Xiaomi background settings result", "p1" to p1)

    @JvmStatic
    fun xiaomiSettingsOpened(p1: Any?) = event(null, "Xiaomi settings opened", "p1" to p1)

    /**
     * Three properties with no context; screenHeight is sent as text, so 2400 becomes "2400".
     */
    @JvmStatic
    fun logTallScreen(isVisible: Any?, allReferralPromesisCount: Any?, screenHeight: Any?) = event(null, "Tall screen", "isVisible" to isVisible, "allReferralPromesisCount" to allReferralPromesisCount, "screenHeight" to screenHeight)
    fun premiumActivatedReferralShown() = event(null, "Premium activated referral dialog shown")
}
