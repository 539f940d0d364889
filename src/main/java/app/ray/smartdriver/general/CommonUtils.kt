/*
 * Shared helpers for the rest of the app: per-point-type alert switches and their preference keys,
 * discount and promotion state, device, network, locale and display queries, store links, stock
 * dialogs and a guarded navigation call. The object keeps no state of its own. Everything
 * persistent is read from Settings2 preferences, from entitlements in
 * AppContainer.instance.billing and from remote values fetched through GoogleProxy, above all the
 * "discount" JSON string. The discount helpers check isDiscountPeriod first, so a running
 * month-trial discount takes precedence over the remote discount config. They then parse that
 * JSON, and a JSONException from a missing key or malformed text decides the outcome.
 */
package app.ray.smartdriver.general

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.app.UiModeManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ConfigurationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

import androidx.core.content.ContextCompat
import app.core.Settings2
import app.core.AppContainer
import app.core.Logger2
import app.core.OverlayPermission
import app.core.SupportDialogs
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.licensing.BillingManagerImpl
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.licensing.ui.PremiumFeatureActivity
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.settings.BackgroundMode
import app.ray.smartdriver.tracking.gui.PointType
import app.ray.smartdriver.user.backend.models.Sale

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.HashMap
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.Duration
import org.json.JSONException
import org.json.JSONObject

import ray.radardetector.R

object CommonUtils {
    /** For the callers that reach the object through a field. */
    @JvmField
    val instance = this

    /**
     * Reads the user's on/off switch for alerts of one point type from Settings2. The when has no
     * else branch, so adding a PointType value forces a new branch here and in
     * getAlertPreferenceKey.
     */
    fun isAlertEnabled(context: Context, type: PointType): Boolean {
        val components = Settings2.get(context)
        return when (type) {
            PointType.Police -> components.showPost
            // Plain and pair cameras have no switch, so this reports them as disabled instead of
            // throwing the way getAlertPreferenceKey does.
            PointType.Camera, PointType.Pair, PointType.PairBegin, PointType.PairEnd, PointType.PairRepeat -> false
            PointType.PublicTransport -> components.showPublicTransport
            PointType.Ambush -> components.showAmbush
            PointType.StopLine -> components.showStopLine
            PointType.AllRules -> components.showAllRules
            PointType.RoadSide -> components.showRoadSide
            PointType.Line -> components.showLine
            PointType.Tunnel -> components.showTunnel
            PointType.Surveillance -> components.showSurveillance
            PointType.Fake -> components.showFake
            PointType.Paid -> components.showPaid
            PointType.DontStop -> components.showDontStop
            PointType.Danger -> components.showDanger
            PointType.RoadWorks -> components.showRoadWorks
            PointType.BadRoad -> components.showBadRoad
            PointType.Accident -> components.showAccident
            PointType.Crosswalk -> components.showCrosswalk
            PointType.Stop -> components.showStopSign
            PointType.PossibleAmbush -> components.showPossibleAmbush
            PointType.CrosswalkCamera -> components.showCrosswalkCamera
        }
    }

    /**
     * Returns the preference key string for a point type's alert switch. Callers must not pass
     * Camera or any Pair variant, because those types throw IllegalStateException instead of
     * returning a key.
     */
    fun getAlertPreferenceKey(type: PointType): String {
        return when (type) {
            PointType.Police -> "showPost"
            PointType.Camera -> throw IllegalStateException("Plain camera type have not alert preference")
            PointType.PublicTransport -> "showPublicTransport"
            PointType.Ambush -> "showAmbush"
            PointType.StopLine -> "showStopLine"
            PointType.Pair, PointType.PairBegin, PointType.PairEnd, PointType.PairRepeat ->
                throw IllegalStateException("Pair camera type have not alert preference")
            PointType.AllRules -> "showAllRules"
            PointType.RoadSide -> "showRoadSide"
            PointType.Line -> "showLine"
            PointType.Tunnel -> "showTunnel"
            PointType.Surveillance -> "showSurveillance"
            PointType.Fake -> "showFake"
            PointType.Paid -> "showPaid"
            PointType.DontStop -> "showDontStop"
            PointType.Danger -> "showDanger"
            PointType.RoadWorks -> "showRoadWorks"
            PointType.BadRoad -> "showBadRoad"
            PointType.Accident -> "showAccident"
            PointType.Crosswalk -> "showCrosswalk"
            // These three keys lack the "show" prefix the other types use, so any code that builds
            // keys by pattern would miss them.
            PointType.Stop -> "stopSign"
            PointType.PossibleAmbush -> "possibleAmbush"
            PointType.CrosswalkCamera -> "crosswalkCamera"
        }
    }

    /**
     * The dialog can't be cancelled by the user and is already showing when it is returned, so the
     * caller owns dismissing it once the work finishes.
     */
    fun showProgressDialog(activity: Context, messageId: Int): ProgressDialog {
        val dialog = ProgressDialog(activity)
        dialog.setCancelable(false)
        dialog.setTitle(null)
        dialog.setMessage(activity.getString(messageId))
        dialog.isIndeterminate = true
        dialog.show()
        return dialog
    }

    /**
     * Compares the real display size with the usable one to detect a navigation bar.
     */
    fun hasNavigationBar(windowManager: WindowManager): Boolean {
        val display = windowManager.defaultDisplay
        val realMetrics = DisplayMetrics()
        display.getRealMetrics(realMetrics)
        val realHeight = realMetrics.heightPixels
        val realWidth = realMetrics.widthPixels
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        val displayHeight = displayMetrics.heightPixels
        // getRealMetrics counts the full panel and getMetrics only the usable area, so any
        // shortfall in either dimension is taken as a bar. For example, real 1080x2340 against
        // usable 1080x2210 leaves 130 pixels, so the result is true.
        return realWidth - displayMetrics.widthPixels > 0 || realHeight - displayHeight > 0
    }

    /**
     * Mobile data is refused while roaming, refused when the system data switch is off, and
     * otherwise left to the app's own mobileDataAllowed setting.
     */
    fun canUseMobileData(context: Context): Boolean {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (manager.isNetworkRoaming) {
            return false
        }
        // isDataEnabled is only queried from Android 8 on. Older versions skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !manager.isDataEnabled) {
            return false
        }
        return Settings2.get(context).mobileDataAllowed
    }

    /**
     * Passes newTask = false because the caller supplies an Activity, which can start the store
     * activity in its own task.
     */
    fun openAppInStore(activity: Activity, appPackage: String, source: String, medium: String, content: String) {
        openStoreListing(activity, appPackage, source, medium, content, false)
    }

    fun openStoreListing(
        context: Context,
        appPackage: String,
        source: String,
        medium: String,
        content: String,
        newTask: Boolean
    ) {
        // Builds a percent-encoded referrer parameter. With source "app", medium "menu" and
        // content "x", the store decodes it to
        // utm_source=app&utm_medium=menu&utm_content=x&utm_campaign=cross_app_promotion_x.
        val referrer = "&referrer=utm_source%3D$source%26utm_medium%3D$medium%26utm_content%3D$content" +
                "%26utm_campaign%3Dcross_app_promotion_$content"
        try {
            val uri = Uri.parse("market://details?id=$appPackage$referrer")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // A non-Activity context (for example a service) can only start an activity with
            // FLAG_ACTIVITY_NEW_TASK, so callers in that position pass newTask = true.
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // If nothing handles the market: scheme, the same listing is opened as a web URL with
            // the same referrer and flags.
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=$appPackage$referrer")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Returns a constant false, so branches gated on it never run.
     */
    fun isDebugMode(): Boolean {
        return false
    }

    fun isCarMode(context: Context): Boolean {
        val manager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return Configuration.UI_MODE_TYPE_CAR == manager.currentModeType
    }

    /**
     * The checks run in a fixed order. A Central Asian country or an owned lifetime purchase
     * always means no discount. A running trial discount always means a discount. Otherwise the
     * remote "discount" JSON decides, and any JSON error counts as no discount.
     */
    fun isDiscountActive(context: Context): Boolean {
        if (CountryUtils.instance.isCentralAsianCountry(context)) {
            return false
        }
        val container = AppContainer.instance
        if (container.billing.hasEntitlement(PremiumPurchaseType.Lifetime)) {
            return false
        }
        // Returns before the remote config is read, so a trial discount shows even when the remote
        // JSON is absent or malformed.
        if (isDiscountPeriod(context)) {
            return true
        }
        try {
            val discountString = GoogleProxy.getInstance().getStringValue("discount")
            val discount = JSONObject(discountString)
            // Monthly or yearly subscribers see the discount only when it offers the lifetime
            // purchase. A JSONException from a missing "show_lifetime" key is caught below.
            if (!isLifetimeAvailable(context, discount) && (container.billing.hasEntitlement(
                    PremiumPurchaseType.Month
                ) || container.billing.hasEntitlement(PremiumPurchaseType.Year))
            ) {
                return false
            }
            // startTime and endTime are compared in seconds, and both ends count as inside the
            // window. With start 1000 and end 2000, a now of 2000 is active and 2001 is not.
            val now = DateTime.now().millis / 1000
            val start = discount.getLong("startTime")
            val end = discount.getLong("endTime")
            if (now > end || start > now) {
                return false
            }
            return true
        } catch (e: JSONException) {
            // Malformed JSON and missing "startTime" or "endTime" keys all land here and turn the
            // discount off.
            Logger2.error("Utils", "discount JSON validation error", e)
            return false
        }
    }

    /**
     * Decides whether this device enters the discount test. Only a remote discount qualifies, not
     * a trial discount. The JSON is parsed again here and JSON errors are not caught. A missing
     * "test" key throws when "default" is absent.
     */
    fun shouldStartDiscountTest(context: Context): Boolean {
        if (!isDiscountActive(context)) {
            return false
        }
        if (isDiscountPeriod(context)) {
            return false
        }
        val discountString = GoogleProxy.getInstance().getStringValue("discount")
        val discount = JSONObject(discountString)
        // In a test discount without a "default" key, the device joins only after any earlier
        // exclusion deadline (epoch millis) has passed.
        if (!discount.has("default") && discount.getBoolean("test")) {
            return Settings2.get(context).excludeFromDiscountTestUntil < DateTime.now().millis
        }
        // In every other case the device is excluded for the next 14 days and the call returns
        // false. Each such call pushes the deadline forward again.
        val until = DateTime.now().plusDays(14).millis
        Settings2.get(context).edit().putLong("excludeFromDiscountTestUntil", until).apply()
        return false
    }

    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException for an absent package. On Android 11 and
            // later, packages hidden by package-visibility rules also read as not installed.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isFirstRun(context: Context): Boolean {
        // A units value of 0 is metric (km/h, metres; CountryUtils stores 1 for the UK), so every
        // caller reads this as the metric flag.
        return Settings2.get(context).units == 0
    }

    fun isLandscape(context: Context): Boolean {
        return Configuration.ORIENTATION_LANDSCAPE == context.resources.configuration.orientation
    }

    /**
     * Reports an active, connected network. When blockRoaming is true, a roaming connection counts
     * as unavailable. For example, connected = true with roaming = true gives false only if
     * blockRoaming is true. A null active network gives false.
     */
    fun isNetworkAvailable(context: Context, blockRoaming: Boolean): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        val connected = activeNetwork != null && activeNetwork.isConnected
        val roaming = activeNetwork != null && activeNetwork.isRoaming
        Logger2.debug("Utils", "isNetworkAvailable: connected $connected")
        Logger2.debug("Utils", "isNetworkAvailable: roaming $roaming")
        val result = connected && (!blockRoaming || !roaming)
        Logger2.debug("Utils", "isNetworkAvailable: available $result")
        return result
    }

    fun isDarkTheme(context: Context): Boolean {
        // uiMode packs several fields together, so the night bits are masked out before they are
        // compared with UI_MODE_NIGHT_YES.
        return Configuration.UI_MODE_NIGHT_YES == context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    }

    fun isOffline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork == null || !activeNetwork.isConnected
    }

    fun isPortrait(context: Context): Boolean {
        return Configuration.ORIENTATION_PORTRAIT == context.resources.configuration.orientation
    }

    fun hasOverlayPermission(context: Context): Boolean {
        val overlayPermission = OverlayPermission.instance
        val granted: Boolean
        // A custom check from OverlayPermission, when it applies, replaces the platform check.
        // Before Android 6 the permission is granted at install, so the result is true. From
        // Android 6 on, Settings.canDrawOverlays decides.
        granted = if (overlayPermission.usesCustomCheck()) {
            overlayPermission.hasPermission(context)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || android.provider.Settings.canDrawOverlays(
                context
            )
        ) {
            true
        } else {
            false
        }
        val text = if (granted) "granted" else "not granted"
        Logger2.debug("Main", "System alert permission is $text")
        return granted
    }

    fun isTablet(context: Context): Boolean {
        // A resource boolean, so the answer follows whichever resource qualifiers the system
        // picked for the current configuration.
        return context.resources.getBoolean(R.bool.isTablet)
    }

    /**
     * The trial discount runs while a MonthTrial entitlement exists and the current epoch millis
     * are still below the stored discountEndTime.
     */
    fun isDiscountPeriod(context: Context): Boolean {
        return AppContainer.instance.billing.hasEntitlement(PremiumPurchaseType.MonthTrial) && DateTime.now().millis < Settings2.get(
            context
        ).discountEndTime
    }

    fun getLocale(context: Context): Locale {
        // From Android 7 the configuration holds a locale list, and its first entry is the primary
        // locale. Older versions expose the single deprecated locale field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.resources.configuration.locales[0] else @Suppress(
            "DEPRECATION"
        ) context.resources.configuration.locale
    }

    /**
     * Navigates only when the action resolves and the controller is not already at that action's
     * destination. Otherwise it logs an error instead of throwing, so a repeated tap can't crash
     * the app or push the same screen twice.
     */
    fun NavController.navigateSafe(
        resId: Int,
        args: Bundle? = null,
        navOptions: NavOptions? = null,
        navigatorExtras: Navigator.Extras? = null
    ) {
        // The current destination's own actions are searched first, then the graph's global
        // actions.
        val action = currentDestination?.getAction(resId) ?: graph.getAction(resId)
        if (action != null) {
            val destination = currentDestination
            // Skip navigating when already at the action's destination
            if (destination == null || destination.id != action.destinationId) {
                navigate(resId, args, navOptions, navigatorExtras)
                return
            }
        }
        Logger2.error("Navigation", IllegalStateException("failed to navigate safe"))
    }

    fun isBackgroundModeOn(context: Context, settings: Settings2): Boolean {
        return BackgroundMode.Off != settings.getBackgroundMode(context)
    }

    fun isPolishLocale(context: Context): Boolean {
        // The language code is lowercased with Locale.ENGLISH so the comparison doesn't depend on
        // locale-specific case rules such as the Turkish dotted i. The other language checks below
        // do the same.
        val language = getLocale(context).language
        return ("pl" == language.lowercase(Locale.ENGLISH))
    }

    fun isRussianLocale(context: Context): Boolean {
        val language = getLocale(context).language
        return ("ru" == language.lowercase(Locale.ENGLISH))
    }

    fun spToPx(displayMetrics: DisplayMetrics, sp: Int): Int {
        // The product is truncated, not rounded. 14 sp at a scaledDensity of 2.625 gives 36.75,
        // which becomes 36 pixels.
        return (sp * displayMetrics.scaledDensity).toInt()
    }

    fun spToPxFromWindow(windowManager: WindowManager, sp: Int): Int {
        val display = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        return spToPx(metrics, sp)
    }

    /**
     * During the trial discount the lifetime offer is always available. Otherwise the remote
     * "show_lifetime" flag decides, and a missing key throws JSONException to the caller.
     */
    fun isLifetimeAvailable(context: Context, discount: JSONObject): Boolean {
        return if (isDiscountPeriod(context)) {
            true
        } else discount.getBoolean("show_lifetime")
    }

    /**
     * Picks the first argument for the radar-detector flavour and the second for the SmartDriver
     * flavour, in that order. Any other flavour throws, and callers must cast the untyped result.
     */
    fun selectByFlavour(forRay: Any, forSdk: Any): Any {
        return if (Flavor.flavor.isRadarDetector) {
            forRay
        } else if (Flavor.flavor.isSmartDriver) {
            forSdk
        } else {
            throw IllegalStateException("Unexpected account flavour ray")
        }
    }

    fun showNoCameraDialog(activity: BaseActivity) {
        // No dialog is built for an activity that is finishing, since showing a window over it
        // would fail. The analytics event is also skipped in that case.
        if (activity.isFinishing) {
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.start_dialog_noCameraTitle)
            .setMessage(R.string.start_dialog_noCameraMessage)
            .setNegativeButton(R.string.dialog_ok) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.dialog_support) { _, _ -> SupportDialogs.reportNoCameraDialog(activity) }
            .show()
        val baseContext = activity.baseContext
        // The event is sent only after the dialog has been shown, using the activity's screen
        // name.
        AnalyticsHelper.noCameraDialogShown(baseContext, activity.getAnalyticsScreenName())
    }

    fun isNotLenovoDevice(): Boolean {
        val manufacturer: String? = Build.MANUFACTURER
        // A null or blank manufacturer counts as not Lenovo. The comparison ignores case, so
        // "LENOVO" and "Lenovo" both return false.
        if (!manufacturer.isNullOrBlank()) {
            if (manufacturer.lowercase(Locale.ENGLISH) == "lenovo") {
                return false
            }
        }
        return true
    }

    /**
     * Copies in 1 KB chunks until read returns -1 at end of stream. Neither stream is closed or
     * flushed, so the caller keeps ownership of both. An IOException from either side stops the
     * copy partway.
     */
    @Throws(IOException::class)
    fun copyStream(input: InputStream, output: OutputStream) {
        val buffer = ByteArray(1024)
        while (true) {
            val read = input.read(buffer)
            if (read == -1) {
                return
            }
            output.write(buffer, 0, read)
        }
    }

    /**
     * Reads the "color" string from the discount config as given. A missing key throws
     * JSONException.
     */
    fun getDiscountColor(context: Context, config: JSONObject): String {
        return config.getString("color")
    }

    fun showRecordStartFailedDialog(activity: BaseActivity) {
        if (activity.isFinishing) {
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.start_dialog_recordStartFailedTitle)
            .setMessage(R.string.start_dialog_recordStartFailedMessage)
            .setNegativeButton(R.string.dialog_ok) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.dialog_support) { _, _ -> SupportDialogs.reportRecordingNotStarted(activity) }
            .show()
        val baseContext = activity.baseContext
        AnalyticsHelper.recordStartFailedDialogShown(baseContext, activity.getAnalyticsScreenName())
    }

    fun getDiscountDescription(context: Context, config: JSONObject): String {
        // During the trial discount the local string, filled with getDiscountPercent (40),
        // replaces the remote "description". getDiscountTitle below makes the same switch for the
        // title.
        return if (isDiscountPeriod(context)) {
            context.getString(R.string.unsubscribe_discount_buy_description, getDiscountPercent(context))
        } else {
            config.getString("description")
        }
    }

    fun getDiscountTitle(context: Context, config: JSONObject): String {
        return if (isDiscountPeriod(context)) {
            context.getString(R.string.unsubscribe_discount_buy_title)
        } else {
            config.getString("title")
        }
    }

    fun isFrenchLocale(context: Context): Boolean {
        val language = getLocale(context).language
        return ("fr" == language.lowercase(Locale.ENGLISH))
    }

    fun isSpanishLocale(context: Context): Boolean {
        val language = getLocale(context).language
        return ("es" == language.lowercase(Locale.ENGLISH))
    }

    fun isGermanLocale(context: Context): Boolean {
        val language = getLocale(context).language
        return ("de" == language.lowercase(Locale.ENGLISH))
    }

    fun shouldUseBinder(context: Context): Boolean {
        return if (Settings2.get(context).isBinderDisabled()) {
            false
        } else GoogleProxy.getInstance().getBooleanValue("feature_use_binder")
    }

    fun getPremiumFeatureActivityClass(): Class<*> {
        return PremiumFeatureActivity::class.java
    }

    fun getColorCompat(context: Context, colorId: Int): Int {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            @Suppress("DEPRECATION")
            context.resources.getColor(colorId)
        } else context.resources.getColor(colorId, context.theme)
    }

    /**
     * Returns the discount end as display text. The result is an empty string when the remote JSON
     * or its "endTime" is missing, or when endTime is zero.
     */
    fun getDiscountEndText(): String {
        val endTime1970: Long
        try {
            val discountString = GoogleProxy.getInstance().getStringValue("discount")
            val discount = JSONObject(discountString)
            endTime1970 = discount.getLong("endTime")
        } catch (e: JSONException) {
            Logger2.error("Utils", "discount JSON validation error", e)
            return ""
        }
        // endTime is stored in epoch seconds and is converted to millis for Joda-Time.
        val endTime = endTime1970 * 1000
        if (endTime == 0L) {
            return ""
        }
        // standardDays truncates toward zero, so an end 30 hours away counts as 1 day and one
        // already past gives a negative count.
        val days =
            Duration(DateTime.now().millis, endTime).standardDays
        // An end 0 to 18 whole days ahead is shown as a time of day. A later or already past end
        // is shown as day and full month name.
        return if (0L <= days && days < 19) {
            DateTime(endTime).toString("HH:mm")
        } else DateTime(endTime).toString("d MMMM")
    }

    /**
     * The trial discount is fixed at 40 percent. Otherwise the current sale maps to 0, 50 or 90
     * percent, and the when over Sale must cover every value.
     */
    fun getDiscountPercent(context: Context): Int {
        if (isDiscountPeriod(context)) {
            return 40
        }
        return when (BillingManagerImpl.helper.getCurrentSale(context)) {
            Sale.Empty -> 0
            Sale.Super -> 90
            Sale.Medium -> 50
        }
    }

    /**
     * Maps package names of related apps to their display names.
     */
    fun getRadarAppNames(context: Context, restricted: Boolean): HashMap<String, String> {
        // Builds a map from package name to display name, most of them Russian-language. Entries
        // guarded by !restricted appear only when restricted is false. The country flags add or
        // swap entries.
        val names = HashMap<String, String>()
        val germany = CountryUtils.instance.isGermany(context)
        val russia = CountryUtils.instance.isRussia(context)
        names["com.sygic.speedcamapp"] = "Sygic Антирадар"
        names["info.mapcam.droid"] = "MapCam"
        names["com.lelic.speedcam"] = "SpeedCam"
        names["com.tomtom.speedcams.android.map"] = "TomTom Speed Cameras"
        names["de.navigating.poibase"] = "Blitzer POIbase Radarwarner"
        names["com.vialsoft.radarbot_free"] = "Radarbot Free"
        names["com.mybedy.antiradar"] = "Contra Cam"
        names["com.mybedy.antiradar.pro"] = "Contra Cam Pro"
        if (!restricted) {
            names["com.radarbeep"] = "Radar Beep"
        }
        if (!restricted) {
            names["com.arkannsoft.stopradar"] = "Стоп-Радар"
        }
        // These entries are added only when the country check reports Russia.
        if (russia) {
            names["air.StrelkaHUDFREE"] = "Air HUDSpeed"
            names["air.StrelkaHUDPREMIUM"] = "Air HUDSpeed Платный"
            names["air.StrelkaSDFREE"] = "Air GPS Антирадар"
            names["air.StrelkaSD"] = "Air GPS Антирадар Платный"
            names["com.ivolk.StrelkaGPS"] = "Стрелка"
        }
        // Exactly one of the two pairs is added: one pair for Germany and the other pair
        // everywhere else.
        if (germany) {
            names["de.blitzer"] = "Blitzer.de"
            names["de.blitzer.plus"] = "Blitzer.de PLUS"
        } else {
            names["com.camsam"] = "CamSam"
            names["com.camsam.plus"] = "CamSam PLUS"
        }
        names["com.camonroad.app"] = "CamOnRoad"
        names["ru.roadar.android"] = "RoadAr"
        names["com.dailyroads.v"] = "Видеорегистратор DailyRoads"
        names["mobi.nexar.dashcam"] = "Nexar"
        if (!restricted) {
            names["rubberbigpepper.VideoReg"] = "Видеорегистратор RubberBigPepper"
        }
        if (!restricted) {
            names["com.at.autovideosregistrator"] = "Видеорегистратор AVR"
        }
        if (!restricted) {
            names["com.ayvas.carblackbox"] = "Видеорегистратор AYV"
        }
        if (!restricted) {
            names["dadny.recorder.lite.google"] = "Видеорегистратор MyCar"
        }
        if (!restricted) {
            names["com.androidlab.videoroad"] = "Видеорегистратор VideoRoad"
        }
        if (!restricted) {
            names["com.androidlab.videoroad2"] = "Видеорегистратор VideoRoad Платный"
        }
        names["ru.yandex.yandexnavi"] = "Яндекс.Навигатор"
        names["com.waze"] = "Waze"
        names["com.tomtom.gplay.navapp"] = "TomTom GPS Navigation Traffic"
        names["com.sygic.aura"] = "Sygic Навигатор"
        names["com.coyotesystems.android"] = "Coyote"
        names["pl.neptis.yanosik.mobi.android"] = "Yanosik"
        if (!restricted) {
            names["com.sygic.incar"] = "Навигатор Sygic Car"
        }
        if (!restricted) {
            names["com.sygic.truck"] = "Навигатор Sygic Truck"
        }
        if (!restricted) {
            names["com.sygic.taxi"] = "Навигатор Sygic Taxi"
        }
        names["com.navigation.navigator"] = "Навигатор Navigation"
        // Here an entry is left out only when restricted and Russia are both true. With restricted
        // = true and russia = false it is still included.
        if (!restricted || !russia) {
            names["com.mapfactor.navigator"] = "MapFactor"
        }
        if (!restricted || !russia) {
            names["com.alk.copilot.mapviewer"] = "CoPilot GPS"
        }
        if (!restricted || !russia) {
            names["com.alk.copilot.eumarket.premiumeupan"] = "CoPilot Europa GPS Navigation"
        }
        if (!restricted || !russia) {
            names["com.alk.copilot.eumarket.premiumeumaj"] = "CoPilot DACH GPS Navigation"
        }
        names["com.skobbler.forevermapng"] = "Scout"
        names["com.navikey.seven_ways"] = "Навигатор Семь Дорог"
        names["cz.aponia.bor3"] = "Навигатор BE-ON-ROAD"
        names["com.navigon.navigator_one"] = "NAVIGON"
        names["cz.aponia.bor3.offlinemaps"] = "Offline maps & Navigation"
        names["com.nng.igo.primong.igoworld"] = "iGO Navigation"
        names["com.navigon.navigator_select_sony_eu"] = "Garmin Xperia Edition"
        if (russia) {
            names["com.navitel"] = "Навител"
            names["com.cdcom.naviapps.progorod"] = "ПРОГОРОД"
            names["cityguide.probki.net"] = "CityGuide"
        }
        if (germany) {
            names["com.navigon.navigator_select"] = "NAVIGON Telekom Edition"
            names["com.atudo"] = "atudo"
        }
        names["com.google.android.apps.maps"] = "Google Карты"
        names["com.mapswithme.maps.pro"] = "Maps.me"
        if (!restricted || !russia) {
            names["com.here.app.maps"] = "Here"
        }
        if (russia) {
            names["cru.yandex.yandexmaps"] = "Яндекс.Карты"
            names["ru.dublgis.dgismobile"] = "2ГИС"
        }
        names["org.mrchops.android.digihud"] = "DigiHUD Speedometer"
        names["com.ubercab.driver"] = "Uber Driver"
        names["ru.yandex.taximeter"] = "Яндекс Таксометр"
        names["com.gettaxi.dbx.android"] = "Gett Driver"
        names["com.taxsee.driver"] = "Taxsee Driver"
        names["ru.citymobil.driver"] = "Ситимобил для водителей"
        names["com.yandex.mobile.drive"] = "Яндекс Драйв"
        names["com.carshering"] = "Делимобиль"
        names["ru.belkacar.belkacar"] = "BelkaCar"
        names["youdrive.today"] = "YouDrive"
        names["online.cartrek.urentcar"] = "URentCar"
        names["ru.yandex.taxi"] = "Яндекс Такси"
        names["ru.yandex.uber"] = "Uber RU"
        names["com.citymobil"] = "Ситимобил"
        names["ru.rutaxi.vezet"] = "Везёт"
        return names
    }

    /**
     * This string must match the authority of the FileProvider declared in the manifest, or
     * FileProvider.getUriForFile rejects it.
     */
    fun getFileProviderAuthority(): String {
        return "com.smartdriver.antiradar.fileprovider"
    }

    /**
     * FLAG_IMMUTABLE only exists from Android 6, so it is added there and the flags pass through
     * unchanged before. For example, FLAG_UPDATE_CURRENT becomes FLAG_UPDATE_CURRENT |
     * FLAG_IMMUTABLE.
     */
    fun withImmutableFlag(flags: Int): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags or PendingIntent.FLAG_IMMUTABLE
        } else flags
    }

    /**
     * Returns null without fine location permission. Otherwise it takes the last known fix from
     * GPS, then network, then passive. Each provider is asked only if it is enabled and every
     * earlier one gave null, so the choice follows provider order, not the age or accuracy of the
     * fix.
     */
    fun getBestLastLocation(context: Context): Location? {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var bestLocation: Location? = null
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            bestLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        }
        if (bestLocation == null &&
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        ) {
            bestLocation =
                locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        }
        return if (bestLocation == null &&
            locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)
        ) {
            locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
        } else bestLocation
    }

    fun getLastRideView(context: Context): String {
        var lastRideView: String
        val components = Settings2.get(context)
        lastRideView = try {
            components.lastRideView
        } catch (e: ClassCastException) {
            components.edit().putString("lastRideView", "Radar").apply()
            "Radar"
        }
        // "map" in any letter case is replaced by "Radar", and the replacement is persisted before
        // it is returned.
        if ("map" == lastRideView.lowercase(Locale.ENGLISH)) {
            lastRideView = "Radar"
            components.edit().putString("lastRideView", lastRideView).apply()
        }
        return lastRideView
    }

    /**
     * Obtains the locale-specific [Resources] object containing the resources of the specified [Context] with the specified [Locale].
     * The [Configuration] of the provided [Context] will be cloned and configured with the provided [Locale].
     * @param context the context to initialize the new resources object
     * @param desiredLocale the desired locale for the returning resources object
     * @return the new resources object
     */
    fun createLocalizedResources(context: Context, desiredLocale: Locale): Resources {
        val conf = context.resources.configuration
        // The configuration is copied so setting the locale doesn't change the resources of the
        // context that was passed in.
        @Suppress("LocalVariableName") val _conf = Configuration(conf)
        _conf.setLocale(desiredLocale)
        val localizedContext = context.createConfigurationContext(_conf)
        return localizedContext.resources
    }

    /**
     * A cached value of 0 means not yet computed. Any other value is returned without asking
     * ActivityManager.
     */
    fun getOpenGlEsVersion(context: Context, utils: Settings2): Int {
        val openGlEsVersion = utils.cachedOpenGlEs
        if (openGlEsVersion != 0) {
            return openGlEsVersion
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val configInfo = manager.deviceConfigurationInfo
        // reqGlEsVersion holds the major version in its upper 16 bits. Masking with 0xFFFF0000 and
        // shifting right by 16 extracts it, so 0x00030002 gives 3. An undefined version is treated
        // as 1.
        val supportsEs2 = if (configInfo.reqGlEsVersion != ConfigurationInfo.GL_ES_VERSION_UNDEFINED
        ) configInfo.reqGlEsVersion and -0x10000 shr 16 else 1
        // The major version is written under the "openGlEs" key before it is returned.
        utils.edit().putInt("openGlEs", supportsEs2).apply()
        return supportsEs2
    }

    /**
     * Window type for overlays: TYPE_APPLICATION_OVERLAY on Android 8+, TYPE_PHONE before.
     */
    fun getOverlayWindowType(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else WindowManager.LayoutParams.TYPE_PHONE
    }

    fun getFilesDirPath(context: Context): String {
        return context.filesDir.absolutePath
    }

    fun getQuantityText(context: Context, count: Long, pluralsId: Int): String {
        // The count is narrowed to Int, so values beyond Int range keep only their low 32 bits
        // before the plural form is chosen. No format arguments are passed, so any placeholder in
        // the string stays unfilled.
        return context.resources.getQuantityString(pluralsId, count.toInt())
    }

    /** The premium purchase screen. */
    fun getPremiumActivityClass(): Class<*> = app.ray.smartdriver.licensing.ui.PremiumActivity::class.java

    /** Devices (Lenovo) where background features stay off: push token, points feed, update work, background quick launch. */
    fun isUnsupported(): Boolean = !isNotLenovoDevice()

    /** Data Saver restricts this app's background data (the ride's base update then waits). */
    fun isRestrictedNetwork(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // restrictBackgroundStatus exists only from Android 7. The version check short-circuits
        // first, so older devices always report false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                cm.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
    }
}
