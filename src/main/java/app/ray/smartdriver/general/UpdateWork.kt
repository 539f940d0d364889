/*
 * Runs a periodic background refresh as a WorkManager Worker. doWork runs its steps in sequence:
 * it syncs points, prunes old ambushes, checks the country from the last known location, refreshes
 * remote config and the push token, fetches logos, the advertising ID, GIBDD divisions and fuel
 * stations, and for premium users the radar base. Logos download asynchronously through OkHttp.
 * Each callback writes its file into the cache directory and only then records the path in
 * Settings2, and the companion's download functions compare that stored path with one built from
 * the image name to skip unchanged images. doWork returns retry without a network, failure on an
 * unsupported device or a failed premium base download, and success when it reaches the end.
 */
package app.ray.smartdriver.general

import android.content.BroadcastReceiver
import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.core.AppContainer
import app.core.Settings2
import app.core.AccountIdProvider
import app.core.BaseUpdateListener
import app.core.GibddPrefs
import app.core.Logger2
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.detection.radarbaseinfo.Server
import app.ray.smartdriver.fines.model.Gibdd
import app.ray.smartdriver.fines.model.GibddDivision
import app.ray.smartdriver.fuel.Fuel
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.push.PushListenerService
import app.ray.smartdriver.tracking.LocationTracker
import app.core.AdvertisingInfoProvider
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.joda.time.DateTime
import org.joda.time.Duration
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * WorkManager calls doWork on a background thread, which is why the runBlocking calls and the
 * blocking future get() inside it are allowed.
 */
class UpdateWork(c: Context, workerParams: WorkerParameters) : Worker(c, workerParams) {
    override fun doWork(): Result {
        Logger2.debug("UpdateWork", "doWork")
        val ctx = applicationContext
        // Without a network (a roaming one counts as none) the run is retried later by WorkManager.
        if (!CommonUtils.isNetworkAvailable(ctx, true)) return Result.retry()
        Logger2.debug("UpdateWork", "unmetered network available")
        // Unlike the network check, this returns failure rather than retry, so WorkManager does
        // not reschedule this run.
        if (CommonUtils.isUnsupported()) return Result.failure()
        val prefs = Settings2.get(ctx)
        Server.syncPoints(ctx, AppContainer.storage.getPointsToSync(ctx), "Сервис обновления")
        AppContainer.storage.deleteOldAmbushes(ctx)
        // With no last known location, both coordinates stay 0.0 and are passed on as such to
        // checkCountry and downloadBase.
        var lat = 0.0
        var lng = 0.0
        CommonUtils.getBestLastLocation(ctx)?.let {
            lat = it.latitude
            lng = it.longitude
        }
        CountryUtils.checkCountry(ctx, lat, lng, Duration.standardDays(1), "Сервис обновления")
        // runBlocking holds the worker thread until the account ID is read and the proxy check
        // finishes, so later GoogleProxy calls start only after it.
        runBlocking {
            val configKey = AccountIdProvider.getAccountId(ctx, AppContainer.account)
            GoogleProxy.check(ctx, configKey = configKey)
        }
        // Launched on the app-wide scope and never awaited, so the token update may still be
        // running after doWork returns.
        if (prefs.getPushToken().isNotBlank()) AppContainer.scope.launch {
            PushListenerService.updatePushToken(ctx, prefs.getPushToken())
        }
        // downloadStartupContent is handed to fetchAndActivate2 as its callback, so the logo
        // downloads read remote-config values through that call; when the callback runs is up to
        // GoogleProxy.
        GoogleProxy.getInstance().fetchAndActivate2(ctx) {
            downloadStartupContent(ctx, prefs)
        }
        fetchAdvertisingId(ctx, prefs)
        syncGibddDivisions(ctx)
        if (Fuel.isFuelAvailable(ctx)) runBlocking { Fuel.checkStations(ctx) }
        Logger2.debug("UpdateWork", "complete checks for free version")
        if (AppContainer.billing.isPremium()) {
            // Hours since the stored base timestamp. For example, a base saved 13 hours ago gives
            // 13, which passes the 12-hour check below, while 11 hours skips the download.
            val elapsedHours = Duration(prefs.getBaseTimestamp(), DateTime.now().millis).standardHours
            Logger2.debug("UpdateWork", "premium base update check after $elapsedHours standard hours")
            if (elapsedHours >= 12) {
                try {
                    LocationTracker.downloadBase(
                        ctx, lat, lng, ActivityReference(), DateTime.now().millis,
                        "Сервис обновления", 1, "UpdateWork", "Время"
                    )
                    Logger2.debug("UpdateWork", "premium base update completed")
                } catch (e: IOException) {
                    Logger2.error("UpdateWork", "premium base update failed", e)
                    // Returning failure here discards the success of every earlier step; no other
                    // exception type is caught at this level.
                    return Result.failure()
                }
            }
        }
        return Result.success()
    }

    /**
     * Stand-alone listener for a run with no activity: it holds no screen and ignores the
     * points-changed report.
     */
    private class ActivityReference : BaseUpdateListener {
        /**
         * Stays null: this listener registers no receiver of its own.
         */
        override var receiver: BroadcastReceiver? = null

        override fun showPointsChanged(context: Context, pointsChanged: Boolean) {
        }
    }

    /**
     * Writes the downloaded adv_texkom logo to path and records it under
     * "advTexkomLogoDownloaded". A failed request stores nothing, so the next run's path
     * comparison still differs and the download is tried again.
     */
    private class AdvTexkomLogoCallback(
        private val path: String,
        private val prefs: Settings2
    ) : Callback {

        override fun onFailure(call: Call, e: IOException) {
        }

        override fun onResponse(call: Call, response: Response) {
            // Returning response.close() returns Unit, so each early exit also releases the
            // connection.
            if (response.isSuccessful == false) return response.close()
            val stream = response.body?.byteStream() ?: return response.close()
            val file = File(this@AdvTexkomLogoCallback.path)
            // Any old file at the same path is deleted first, so the copy below starts from an
            // empty file.
            if (file.exists()) file.delete()
            try {
                stream.use { input ->
                    FileOutputStream(file).use { output ->
                        input.copyTo(output)
                        output.flush()
                    }
                }
                // The path is saved only after the full copy succeeds; if copying throws, the
                // preference keeps its old value and a later run downloads again.
                prefs.edit().putString("advTexkomLogoDownloaded", this@AdvTexkomLogoCallback.path).apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same flow as AdvTexkomLogoCallback, but it records the path under "discountLogoDownloaded".
     */
    private class DiscountLogoCallback(
        private val path: String,
        private val prefs: Settings2
    ) : Callback {

        override fun onFailure(call: Call, e: IOException) {
        }

        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful == false) return response.close()
            val stream = response.body?.byteStream() ?: return response.close()
            val file = File(this@DiscountLogoCallback.path)
            if (file.exists()) file.delete()
            try {
                stream.use { input ->
                    FileOutputStream(file).use { output ->
                        input.copyTo(output)
                        output.flush()
                    }
                }
                prefs.edit().putString("discountLogoDownloaded", this@DiscountLogoCallback.path).apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same flow as the other logo callbacks, but the preference key comes from
     * Settings2.storyFileName(fileName), so each story image gets its own entry.
     */
    private class StoryLogoCallback(
        private val path: String,
        private val prefs: Settings2,
        private val fileName: String
    ) : Callback {

        override fun onFailure(call: Call, e: IOException) {
        }

        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful == false) return response.close()
            val stream = response.body?.byteStream() ?: return response.close()
            val file = File(this@StoryLogoCallback.path)
            if (file.exists()) file.delete()
            try {
                stream.use { input ->
                    FileOutputStream(file).use { output ->
                        input.copyTo(output)
                        output.flush()
                    }
                }
                prefs.edit()
                    .putString(Settings2.storyFileName(this@StoryLogoCallback.fileName), this@StoryLogoCallback.path)
                    .apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private fun downloadAdvTexkomLogo(ctx: Context, prefs: Settings2) {
            val advText = GoogleProxy.getInstance().getStringValue("adv_texkom")
            if (advText.isBlank()) return
            // getString throws JSONException when the JSON is malformed or has no "image" key;
            // nothing here catches it, so it reaches downloadStartupContent's catch.
            val image = JSONObject(advText).getString("image")
            if (image.isBlank()) return
            val imageName = extractLogoFileName(image)
            val file = ctx.cacheDir.toString() + "/adv_texkom_logo_" + imageName
            // The cache path embeds the image's file name, so a new image name gives a new path
            // and triggers a download, while the same name is skipped.
            if (file == prefs.getAdvTexkomLogoPath()) {
                Logger2.info("UpdateWork", "same adv_texkom logo: $image")
            } else {
                Logger2.debug("UpdateWork", "new adv_texkom available: $image")
                FirebasePerfOkHttpClient.enqueue(
                    OkHttpClient().newCall(Request.Builder().get().url(image).build()),
                    AdvTexkomLogoCallback(file, prefs)
                )
            }
        }

        fun downloadDiscountLogo(c: Context, utils: Settings2) {
            // Only parsing is guarded here. The getString below sits outside this try, so a
            // missing "image" key throws to the caller.
            val jsonObject = try {
                val google = GoogleProxy.getInstance()
                JSONObject(google.getStringValue("discount"))
            } catch (e: JSONException) {
                Logger2.error("UpdateWork", "discount JSON validation error", e)
                return
            }
            val image = jsonObject.getString("image")
            if (image.isEmpty()) return
            val imageName = extractLogoFileName(image)
            val file = c.cacheDir.toString() + "/discount_logo_" + imageName
            if (file == utils.getDiscountLogoPath()) {
                Logger2.info("UpdateWork", "same discount logo: $image")
            } else {
                Logger2.debug("UpdateWork", "new discount logo available: $image")
                FirebasePerfOkHttpClient.enqueue(
                    OkHttpClient().newCall(Request.Builder().get().url(image).build()),
                    DiscountLogoCallback(file, utils)
                )
            }
        }

        private fun downloadStoryLogo(ctx: Context, prefs: Settings2, image: String) {
            if (image.isEmpty()) return
            val imageName = extractLogoFileName(image)
            // The stored path is compared with the cache path that StoryLogoCallback would write,
            // so a story image is fetched only when they differ.
            val file = prefs.getStoryLogoPath(imageName)
            val tmpFile = ctx.cacheDir.toString() + "/" + Settings2.storyFileName(imageName)
            if (tmpFile == file) {
                Logger2.info("UpdateWork", "same discount logo: $image")
            } else {
                Logger2.debug("UpdateWork", "new discount logo available: $image")
                FirebasePerfOkHttpClient.enqueue(
                    OkHttpClient().newCall(Request.Builder().get().url(image).build()),
                    StoryLogoCallback(tmpFile, prefs, imageName)
                )
            }
        }

        // Firebase Storage links keep the object path URL-encoded, so the name follows the last "%2F"
        fun extractLogoFileName(url: String) =
            if (url.startsWith("https://firebasestorage.googleapis.com/")) {
                // indexOf takes the first "%2F". For "…/o/logos%2Fa.png?alt=media" pos lands just
                // past it and end at "?", giving "a.png". A URL without "?" makes end -1, and
                // subSequence then throws.
                val pos = url.indexOf("%2F") + 3
                val end = url.indexOf("?")
                url.subSequence(pos, end).toString()
            } else {
                // Starts after the last '/' before the "?" and also needs a "?".
                val end = url.indexOf("?")
                val pos = url.lastIndexOf('/', end) + 1
                url.subSequence(pos, end).toString()
            }

        /**
         * Steps run in order inside a single try, so an exception from the discount logo also
         * skips the adv_texkom logo and all stories.
         */
        fun downloadStartupContent(c: Context, utils: Settings2) {
            try {
                downloadDiscountLogo(c, utils)
                downloadAdvTexkomLogo(c, utils)
                val google = GoogleProxy.getInstance()
                if (google.getBooleanValue("stories_enabled")) {
                    val storiesString = google.getStringValue("stories")
                    val stories = JSONArray(storiesString)
                    for (i in 0 until stories.length()) {
                        // Each story item must be a JSONObject with an "image" key; a bad item
                        // throws, and the stories after it are not processed.
                        val item = stories.get(i) as JSONObject
                        val image = item.getString("image")
                        val preferences = Settings2.get(c)
                        downloadStoryLogo(c, preferences, image)
                    }
                }
            } catch (e: Exception) {
                Logger2.error("DetectorApplication", "app start logo download", e)
            }
        }

        fun fetchAdvertisingId(c: Context, utils: Settings2) {
            if (!AdvertisingInfoProvider.isAvailable(c)) return
            try {
                val trace = FirebasePerformance.startTrace("get_advertising_id")
                // get() blocks the calling thread until the advertising info is ready. A null info
                // stores a null ID in preferences, and billing receives an empty string.
                val advertisingInfo = AdvertisingInfoProvider.getAdvertisingInfoFuture(c).get()
                val advertisingId = advertisingInfo?.advertisingId
                utils.edit().putString("advertisingId", advertisingId).apply()
                AppContainer.billing.setAdvertisingId(advertisingId.orEmpty())
                trace.stop()
            } catch (e: Exception) {
                Logger2.error("UpdateWork", "get advertising id error", e)
            }
        }

        private fun syncGibddDivisions(ctx: Context) {
            val prefs = GibddPrefs.instance(ctx)
            val lastDate = prefs.gibddDivisionsLoadDate()
            // Returns unless 30 days have passed since the last load. For example, a load 10 days
            // ago makes lastDate plus 30 days still in the future, so nothing is fetched.
            if (!lastDate.plusDays(30).isBeforeNow) return
            try {
                val response = Gibdd().getDivisions()
                // A non-2xx HTTP response, a null body or a status other than 200 leaves both the
                // table and the load date untouched, so the next run tries again.
                if (response.isSuccessful == false) return
                val body = response.body()
                if (body == null || body.status != 200) return
                val divisions = body.data.map { GibddDivision(it.id, it.code, it.name) }.toTypedArray()
                val dao = AppContainer.storage.finesDao
                // The table is cleared and refilled with the whole downloaded set. The load date
                // is written only after the insert, so any exception leaves the old date in place.
                dao.clearGibddDivisions()
                dao.insertGibddDivision(*divisions)
                val now = DateTime.now()
                prefs.edit().putLong("gibddDivisionsLoadDate", now.millis).apply()
                AnalyticsHelper.logDivisionsSync(lastDate, now, divisions.size)
            } catch (e: Exception) {
                Logger2.exception("Gibdd", e)
            }
        }
    } // companion
} // UpdateWork
