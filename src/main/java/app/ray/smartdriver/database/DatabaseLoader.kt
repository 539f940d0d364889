/*
 * Builds an in-memory snapshot of radar points for a position, a ride or a whole country from
 * per-country CSV bases, taken from three sources in turn: a download from a remotely configured
 * URL, a copy cached in the app cache directory during that download, and raw resources bundled
 * with the app. loadAround, loadRide and loadCountry choose the countries and bounds. loadCached
 * tries the cache and then the assets, and both fromInternet and fromCache feed fromCsv.
 * appendCrosswalks adds a second per-country base kept under its own folder. When bounds are
 * given, fromCsv shifts the stored coordinates with a factor taken from the file's build number,
 * and loadAround and loadRide apply the positive shift with the factor from the chosen base key
 * before returning. Cancellation is polled through ActivityContract between countries and between
 * lines.
 */
package app.ray.smartdriver.database

import android.content.Context
import app.core.ActivityContract
import app.core.Settings2
import app.core.Logger2
import app.core.PointBaseSnapshot
import app.core.RadarUtils
import app.core.RadarXmlReader
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.tracking.gui.PointType
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import org.joda.time.DateTime
import org.xmlpull.v1.XmlPullParserException
import ray.radardetector.R
import java.io.BufferedInputStream
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.Locale

object DatabaseLoader {

    /**
     * Subfolder for the crosswalk base; it keys both the cache path and the bundled-resource
     * lookup in fromAssets, while buildUrl is given the literal "7/" instead.
     */
    private val CROSSWALK_DIR = "7" + File.separator

    /**
     * Merges the bases of every country that findCountriesInBox reports for a box around the
     * position, preferring a download and falling back to cache or assets per country; only the
     * saved country's base supplies baseKey, date, pointCount and source. Returns null on
     * cancellation, when no base key was set, or when the saved-country download in the second
     * branch fails.
     */
    fun loadAround(c: Context, canc: ActivityContract?, latitude: Double, longitude: Double): PointBaseSnapshot? {
        val components: Settings2 = Settings2.get(c)
        // Lowercased with the English locale so the comparison does not depend on the device
        // locale, for example no dotless i under Turkish rules.
        val contry = CountryUtils.getSavedCountry(c).lowercase(Locale.ENGLISH)
        val bounds = DoubleArray(4)
        // baseKey starts at -1, meaning no base has supplied metadata yet; the check after both
        // branches rejects the snapshot if it is still -1.
        var result = PointBaseSnapshot(ArrayList(), 0, -1, latitude, longitude, 0, AnalyticsHelper.DataSource.Internet)

        val needCountries: List<String>?
        var url: String? = null

        // A 0,0 position is taken as unknown: no box is built and needCountries stays null, so
        // only the saved country is loaded further down.
        if (latitude == 0.0 && longitude == 0.0) {
            needCountries = null
        } else {
            // Fills bounds in the order south, west, north, east, which is the order the log line
            // prints and fromCsv reads.
            RadarUtils.computeBoundingBox(latitude, longitude, bounds, 1000000)
            Logger2.info("DatabaseLoader", "fromInternet location square: s " + bounds[0] + "; w " + bounds[1] + "; n" + bounds[2] + "; e" + bounds[3])
            needCountries = CountryUtils.findCountriesInBox(bounds)
            Logger2.info("DatabaseLoader", "fromInternet " + needCountries.size + " countries")
            for (country in needCountries) {
                // Checked both before and after each download, so a cancel returns null instead of
                // a partly merged snapshot.
                if (canc != null && canc.isCancelled()) {
                    return null
                }
                val uCopy = buildUrl(country, "")
                // Only IOException is caught here; fromInternet already turns a bad URL, an XML
                // error or a non-200 answer into null, so each of these failures ends in the cache
                // fallback below.
                val j = try {
                    fromInternet(c, uCopy, bounds, country, "", canc)
                } catch (e: IOException) {
                    Logger2.warn("DatabaseLoader", "Download base for $country failed")
                    null
                }
                if (canc != null && canc.isCancelled()) {
                    return null
                }
                // the analytics report carries the url of the first country
                if (url == null) {
                    url = uCopy
                }
                if (j != null) {
                    result.points.addAll(j.points)
                    // Only the saved country copies its metadata onto the snapshot; other
                    // countries add points only.
                    if (country == contry) {
                        result.baseKey = j.baseKey
                        result.date = j.date
                        result.pointCount = j.pointCount
                        result.source = j.source
                    }
                } else {
                    // Fallback when the download gave nothing: loadCached reads the file an
                    // earlier download left in the cache, then the bundled resource.
                    val j2 = loadCached(c, country, bounds, canc, getCacheFilePath(c, country, ""), "")
                    if (j2 != null) {
                        result.points.addAll(j2.points)
                        if (country == contry) {
                            result.baseKey = j2.baseKey
                            result.date = j2.date
                            result.pointCount = j2.pointCount
                            result.source = j2.source
                        }
                    }
                }
                // Crosswalks are appended for each country whether or not its main base loaded.
                appendCrosswalks(c, canc, components, country, bounds, result, false)
            }
        }
        // Runs when the position is unknown or the saved country lies outside the box. The saved
        // country is downloaded over its full bounds and replaces result, which drops the points
        // gathered from the box countries. There is no cache fallback here, so a failed download
        // returns null, and an IOException from fromInternet propagates to the caller.
        if ((latitude == 0.0 && longitude == 0.0) || !needCountries!!.contains(contry)) {
            // Overwrites bounds with the saved country's bounds, so the crosswalk call below
            // filters against the same area.
            CountryUtils.loadCountryBounds(contry, bounds)
            val url2 = buildUrl(contry, "")
            val j = fromInternet(c, url2, bounds, contry, "", canc)
            if (j == null) return null
            result = j
            appendCrosswalks(c, canc, components, contry, bounds, result, false)
        }

        val start = System.currentTimeMillis()
        if (result.baseKey == -1) {
            Logger2.exception("DatabaseLoader", java.lang.Exception("base key == -1"))
            return null
        }
        // The factor comes from the saved country's base key and is applied to every point in the
        // snapshot, including points merged from other countries' bases.
        val f = Storage.computeStorageKeyFactor(result.baseKey)
        for (point in result.points) {
            point.latitude = Storage.shiftCoordinatePositive(point.latitude, point.direction, f)
            point.longitude = Storage.shiftCoordinatePositive(point.longitude, point.direction, f)
        }
        Logger2.info("DatabaseLoader", "encode " + result.points.size + " points costs " + (System.currentTimeMillis() - start))
        // An empty result is reported with the first country's URL and the country list; both are
        // null when the position was 0,0.
        if (result.points.size == 0) {
            AnalyticsHelper.logEmptyBase(url, needCountries)
        }
        return result
    }

    /**
     * Offline counterpart of loadAround for a ride: it reads only cached or bundled bases for
     * every country in the box and never downloads, and its crosswalks come from cache or assets
     * as well.
     */
    fun loadRide(c: Context, latitude: Double, longitude: Double): PointBaseSnapshot? {
        val result = PointBaseSnapshot(ArrayList<RadarPoint>(), 0, -1, latitude, longitude, 0, AnalyticsHelper.DataSource.Unknown)
        val components: Settings2 = Settings2.get(c)
        val bounds = DoubleArray(4)
        RadarUtils.computeBoundingBox(latitude, longitude, bounds, 1000000)
        val needCountries = CountryUtils.findCountriesInBox(bounds)

        val countrySet = StringBuilder()
        for (country in needCountries) {
            countrySet.append(country).append(", ")
        }
        // Not lowercased here; the match below ignores case instead.
        val contry = CountryUtils.getSavedCountry(c)
        var ownCountry = needCountries.contains(contry)
        Logger2.info("DatabaseLoader", "current country " + contry + " " + (if (ownCountry) "in" else "not in") + " ride countries: " + countrySet)

        for (country in needCountries) {
            val j = loadCached(c, country, bounds, null, getCacheFilePath(c, country, ""), "")
            if (j != null) {
                result.points.addAll(j.points)
                Logger2.info("DatabaseLoader", "Add " + j.points.size + " objects from " + country)
                // Metadata comes from the saved country, or, if the saved country is not among the
                // ride countries, from the first listed country whose bounds contain the position.
                // Setting ownCountry afterwards stops a later country from overriding that choice;
                // for example, with the saved country absent and two listed countries both
                // containing the point, the one listed first wins.
                if (country.equals(contry, ignoreCase = true) || (!ownCountry && CountryUtils.isInCountryBounds(country, latitude, longitude))) {
                    result.baseKey = j.baseKey
                    result.date = j.date
                    result.pointCount = j.pointCount
                    result.source = j.source
                    ownCountry = true
                    val dateText = DateTime(result.date).toString("dd.MM.yyyy HH:mm:ss ZZ")
                    val countryPts = result.pointCount
                    val points = result.points.size
                    val latStr = String.format(Locale.ENGLISH, "%.4f", result.latitude)
                    val lonStr = String.format(Locale.ENGLISH, "%.4f", result.longitude)
                    Logger2.info("DatabaseLoader", "current country = $country: build = ${result.baseKey},\ndate = $dateText,\ncountry points = $countryPts, all points = $points,\nlatitude = $latStr, longitude = $lonStr")
                }
            } else {
                // A missing base is logged and the loop goes on with the next country, so the ride
                // still gets the points that did load.
                Logger2.exception("DatabaseLoader", java.lang.Exception("can't load local base for $country"))
            }
            appendCrosswalks(c, null, components, country, bounds, result, true)
        }
        // Reached when no country supplied metadata, for example when the saved country is outside
        // the box and the position lies outside every listed country's bounds.
        if (result.baseKey == -1) {
            Logger2.exception("DatabaseLoader", java.lang.Exception("base key == -1, coordinates: $latitude, $longitude"))
            return null
        }
        // Same positive shift as in loadAround, using the metadata country's base key for all
        // points.
        val f = Storage.computeStorageKeyFactor(result.baseKey)
        for (point in result.points) {
            point.latitude = Storage.shiftCoordinatePositive(point.latitude, point.direction, f)
            point.longitude = Storage.shiftCoordinatePositive(point.longitude, point.direction, f)
        }
        return result
    }

    /**
     * Reads a whole country from cache or assets with null bounds, so fromCsv keeps every parsed
     * line unshifted and no positive shift is applied here either.
     */
    fun loadCountry(c: Context, country: String): PointBaseSnapshot? {
        return loadCached(c, country, null, null, getCacheFilePath(c, country, ""), "")
    }

    /**
     * Downloads one base and parses it by URL suffix: .xml goes through RadarXmlReader and .csv
     * through fromCsv with cache writing on, so a successful CSV download also replaces the cache
     * file under folder. Another suffix or a non-200 status gives null, and so do
     * MalformedURLException and XmlPullParserException. An IOException while connecting propagates
     * to the caller.
     */
    fun fromInternet(context: Context, url: String, location: DoubleArray?, country: String, folder: String, canc: ActivityContract?): PointBaseSnapshot? {
        var connection: HttpURLConnection? = null
        var stream: InputStream? = null
        try {
            Logger2.info("DatabaseLoader", "fromInternet, url = $url")
            // Wrapped so Firebase Performance Monitoring records the request.
            connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            val responseCode = connection.responseCode
            return if (responseCode != 200) {
                null
            } else {
                stream = BufferedInputStream(connection.inputStream)
                // Checked after the response stream is open so a cancel during connect stops
                // before parsing; the finally block still disconnects.
                if (canc != null && canc.isCancelled()) {
                    return null
                }
                if (url.endsWith(".xml")) {
                    RadarXmlReader.Instance.readRadarPoints(stream, location, AnalyticsHelper.DataSource.Internet, canc)
                } else if (url.endsWith(".csv")) {
                    fromCsv(context, stream, location, country, true, canc, folder, AnalyticsHelper.DataSource.Internet)
                } else {
                    null
                }
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        } finally {
            connection?.disconnect()
            if (stream != null) {
                try {
                    stream.close()
                } catch (e: IOException) {
                    Logger2.error("DatabaseLoader", "stream close", e)
                }
            }
        }
        return null
    }

    /**
     * Parses a previously cached CSV with cache writing off, then replaces the parse time that
     * fromCsv sets with the file's last-modified time, so date reflects when the download was
     * stored.
     */
    fun fromCache(context: Context, country: String, location: DoubleArray?, cancel: ActivityContract?, filePath: String, folder: String): PointBaseSnapshot? {
        Logger2.info("DatabaseLoader", "fromCache, $country")
        val file = File(filePath)
        // A missing or unreadable file gives null without an error log, which lets loadCached move
        // on to the assets.
        if (file.exists() && file.canRead()) {
            var stream: InputStream? = null
            try {
                stream = FileInputStream(file)
            } catch (e: FileNotFoundException) {
                Logger2.error("DatabaseLoader", "cache file not found: $filePath", e)
            }
            val result = fromCsv(context, stream!!, location, country, false, cancel, folder, AnalyticsHelper.DataSource.Cache)
            if (result != null) {
                result.date = file.lastModified()
                Logger2.info("DatabaseLoader", "fromCache set base date to " + DateTime(result.date).toString("dd.MM.yyyy HH:mm:ss ZZ"))
            }
            if (stream != null) {
                try {
                    stream.close()
                } catch (e: IOException) {
                    Logger2.error("DatabaseLoader", "stream close", e)
                }

            }
            return result
        }
        return null
    }

    /**
     * Reads a base laid out as a version header line, then one point per line, normally closed by
     * a line "end". With writeCache every line read, matched or not, is copied to the cache file
     * for country and folder, and an empty header, a bad version, a cancel or a read error deletes
     * that partial file, so a cut-off base does not stay in the cache. With location, points are
     * shifted by the build's factor and kept only if strictly inside the box; with null location
     * every parsed point is kept unshifted.
     */
    fun fromCsv(context: Context, stream: InputStream, location: DoubleArray?, country: String, writeCache: Boolean, cancel: ActivityContract?, folder: String, source: AnalyticsHelper.DataSource): PointBaseSnapshot? {
        Logger2.debug("DatabaseLoader", "fromCsv, $country $folder")
        val startTime = System.currentTimeMillis()
        val points = java.util.ArrayList<RadarPoint>()
        var count = 0
        var firstLine: String
        var line: String?
        var build = -1
        val reader = java.io.BufferedReader(java.io.InputStreamReader(stream))
        var writer: BufferedWriter?
        var file: File? = null
        if (writeCache) {
            // An existing cache file is replaced: if createNewFile reports that it already exists,
            // the file is deleted and created again. If that still fails, writer stays null and
            // the base is parsed without caching.
            val cache = getCacheFilePath(context, country, folder)
            try {
                file = File(cache)
                if (!file.exists()) {
                    val dir = File(file.parent)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                }
                var created = file.createNewFile()
                if (!created && file.delete()) {
                    created = file.createNewFile()
                }
                writer = if (created) BufferedWriter(FileWriter(cache)) else null
            } catch (e: IOException) {
                Logger2.error("DatabaseLoader", "Cache writer create failed: $cache", e)
                writer = null
            }
        } else {
            writer = null
        }
        // Bounds default to 0 when location is null; the filter below then relies on location ==
        // null to accept every point.
        var south = location?.get(0) ?: 0.0
        var west = location?.get(1) ?: 0.0
        var north = location?.get(2) ?: 0.0
        var east = location?.get(3) ?: 0.0
        try {
            val reader_line = reader.readLine()
            if (reader_line.isNullOrBlank()) {
                Logger2.exception("DatabaseLoader", java.lang.Exception("empty first line"))
                reader.close()
                if (writer != null) {
                    writer.close()
                    if (file!!.delete()) {
                        Logger2.info("DatabaseLoader", "delete cache for $country")
                    }
                }
                return null
            }
            firstLine = reader_line
            // The header is copied first so the cached file keeps the version line that a later
            // fromCache parse needs.
            if (writer != null) {
                try {
                    writer.write(firstLine)
                    writer.newLine()
                } catch (e: IOException) {
                    Logger2.error("DatabaseLoader", "Cache write failed: country = " + country + "line " + firstLine, e)
                    try {
                        writer?.close()
                    } catch (ex: IOException) {
                        Logger2.error("DatabaseLoader", "Failed writer close exception", ex)
                    }
                    if (file!!.delete()) {
                        Logger2.info("DatabaseLoader", "delete cache for $country")
                    }
                    writer = null
                }
            }
            // A header such as "GPS Antiradar Database version 1.2.345" gives build 345; only the
            // third number is used. If the header does not match, build stays -1 and the base is
            // rejected below.
            val re = java.util.regex.Pattern.compile("^GPS Antiradar Database version (\\d+).(\\d+).(\\d+)$")
            val matcher = re.matcher(firstLine)
            line = firstLine
            if (matcher.matches()) {
                try {
                    build = Integer.parseInt(matcher.group(3))
                } catch (e: Exception) {
                    Logger2.error("DatabaseLoader", "error on reading radar point version from line: $firstLine", e)
                    reader.close()
                    if (writer != null) {
                        writer.close()
                        if (file!!.delete()) {
                            Logger2.info("DatabaseLoader", "delete cache for $country")
                        }
                    }
                    return null
                }
                line = reader.readLine()
            }
            if (build == -1) {
                Logger2.exception("DatabaseLoader", java.lang.Exception("radar point version == -1, key line: $line"))
                reader.close()
                if (writer != null) {
                    writer.close()
                    if (file!!.delete()) {
                        Logger2.info("DatabaseLoader", "delete cache for $country")
                    }
                }
                return null
            }
            // Computed once per file, because all points of one base share its build.
            val factor = Storage.computeStorageKeyFactor(build)
            // Eleven comma-separated fields: date, latitude, longitude, speed, type, score,
            // direction, angle, extra category, detections and a non-empty free-text tail. Lines
            // that do not match, including the closing "end", add no point but are still copied to
            // the cache.
            val dataRe = java.util.regex.Pattern.compile("^(\\d+),([-\\d]+.\\d+),([-\\d]+.\\d+),(\\d+),(\\d+),(\\d+),(\\d+),([-+\\d.]+),(\\d+),(\\d+),(.+)$")
            val avgRe = java.util.regex.Pattern.compile(".*#avgspeed:(\\d+).*")
            var lastLine = ""
            while (true) {
                if (line == null) break
                // Polled once per line, so a long base stops promptly and leaves no partial cache
                // file behind.
                if (cancel != null && cancel.isCancelled()) {
                    reader.close()
                    if (writer != null) {
                        writer.close()
                        if (file!!.delete()) {
                            Logger2.info("DatabaseLoader", "delete cache for $country")
                        }
                    }
                    return null
                }
                val matcher1 = dataRe.matcher(line)
                if (matcher1.matches()) {
                    try {
                        var lat = java.lang.Double.parseDouble(matcher1.group(2))
                        var lon = java.lang.Double.parseDouble(matcher1.group(3))
                        // Parsed before the coordinates are shifted, because the shift takes the
                        // direction as input.
                        val direction = Integer.parseInt(matcher1.group(7))
                        if (location != null) {
                            lat = Storage.shiftCoordinateNegative(lat, direction, factor)
                        }
                        if (location != null) {
                            lon = Storage.shiftCoordinateNegative(lon, direction, factor)
                        }
                        // Incremented before the box test, so the snapshot's pointCount is the
                        // number of valid lines in the file, not the number of points kept; a line
                        // that fails to parse after this step is counted but adds no point.
                        count++
                        if (lat > south && lat < north && lon > west && lon < east || location == null) {
                            val date = matcher1.group(1).toLong()
                            val speed = Integer.parseInt(matcher1.group(4))
                            var type = Integer.parseInt(matcher1.group(5))
                            val score = Integer.parseInt(matcher1.group(6))
                            val angle = matcher1.group(8).toFloat()
                            val extraCategory = Integer.parseInt(matcher1.group(9))
                            val detections = Integer.parseInt(matcher1.group(10))
                            val ext = matcher1.group(11)
                            // Pair-type points use their speed as the default average speed; all
                            // other types start at 0.
                            var avgSpeed = when (PointType.fromValue(type)) {
                                PointType.Pair, PointType.PairBegin, PointType.PairRepeat, PointType.PairEnd -> speed
                                else -> 0
                            }
                            if (ext != null && !ext.isBlank()) {
                                // A camera whose tail contains this marker is retagged as
                                // PublicTransport.
                                if (ext.contains("Контроль полосы ОТ") && type == PointType.Camera.value) {
                                    type = PointType.PublicTransport.value
                                }
                                // An "#avgspeed:N" tag anywhere in the tail overrides the default
                                // for any type; for example, the tail "x #avgspeed:60 y" gives
                                // avgSpeed 60.
                                val avgMatcher = avgRe.matcher(ext)
                                if (avgMatcher.matches()) {
                                    avgSpeed = Integer.parseInt(avgMatcher.group(1))
                                }
                            }
                            // Every point is tagged RadarPoint.Source.Internet whichever source
                            // the base came from; the base's actual source is carried on the
                            // snapshot.
                            points.add(RadarPoint(date, lat, lon, type, speed, avgSpeed, score, direction, angle, extraCategory, detections, RadarPoint.Source.Internet, false))
                        }
                    } catch (ex: Exception) {
                        Logger2.error("DatabaseLoader", "error on reading radar point data from line: $line", ex)
                    }

                }
                if (writer != null) {
                    try {
                        writer.write(line)
                        writer.newLine()
                    } catch (e: IOException) {
                        Logger2.error("DatabaseLoader", "Cache write failed: country = " + country + "line " + line, e)
                        try {
                            writer?.close()
                        } catch (ex: IOException) {
                            Logger2.error("DatabaseLoader", "Failed writer close exception", ex)
                        }
                        file!!.delete()
                        writer = null
                    }
                }
                lastLine = line
                line = reader.readLine()
            }
            reader.close()
            writer?.close()
            // A missing "end" is only logged: the parsed points are still returned and the cache
            // file is kept.
            if (lastLine != "end") {
                Logger2.exception("DatabaseLoader", java.lang.Exception("Base stream not end with \'end\'"))
            }
        } catch (e: IOException) {
            Logger2.error("DatabaseLoader", "Read failed", e)
            try {
                reader.close()
                if (writer != null) {
                    writer.close()
                    file?.delete()
                }
            } catch (ex: IOException) {
                Logger2.error("DatabaseLoader", "Failed read close exception", ex)
            }

            return null
        }

        Logger2.info("DatabaseLoader", "fromCsv: add ${points.size} points, costs ${(System.currentTimeMillis() - startTime)}")
        // Date is the parse time and the position fields are 0; fromCache and fromAssets overwrite
        // date, and the callers merge the points into their own snapshot.
        val date = DateTime.now().millis
        return PointBaseSnapshot(points, date, build, 0.0, 0.0, count, source)
    }

    /**
     * For specialType "7/" and country "ru" the result is the configured data URL followed by
     * "7/RU.csv"; with "" it is followed by "RU.csv". The configured value is joined directly, so
     * any separator has to be part of it.
     */
    fun buildUrl(country: String, specialType: String): String {
        return getDataUrl(GoogleProxy.getInstance()) + specialType + country.uppercase(Locale.ENGLISH) + ".csv"
    }

    fun getDataUrl(config: GoogleProxy): String {
        return config.getStringValue("radarbase_data_url")
    }

    /**
     * For folder CROSSWALK_DIR and "ru" the result is <cacheDir>/cams/7/ru.csv; the country keeps
     * the case it was passed in, while buildUrl upper-cases it.
     */
    fun getCacheFilePath(context: Context, country: String, folder: String): String {
        return context.cacheDir.toString() + File.separator + "cams" + File.separator + folder + country + ".csv"
    }

    fun isReadable(cache: String): Boolean {
        val file = File(cache)
        return file.exists() && file.canRead()
    }


    /**
     * Reads the remote config key radarbase_url_legacy.
     */
    fun getLegacyUrl(config: GoogleProxy): String {
        return config.getStringValue("radarbase_url_legacy")
    }


    /**
     * Adds one country's crosswalk points to result when the showCrosswalk setting is on, leaving
     * the snapshot metadata unchanged. Outside a ride it tries a download first. On a ride, or
     * when the download gives nothing, it reads the cached crosswalk file and then the bundled
     * one, which fromAssets has only for "ru".
     */
    fun appendCrosswalks(context: Context, canc: ActivityContract?, components: Settings2, country: String, bounds: DoubleArray, result: PointBaseSnapshot, isRide: Boolean): Unit {
        var pedestrian: PointBaseSnapshot? = null
        if (!components.showCrosswalk) {
            return
        }
        val pedestrianUrl = buildUrl(country, "7/")
        if (!isRide) {
            try {
                pedestrian = fromInternet(context, pedestrianUrl, bounds, country, CROSSWALK_DIR, canc)
            } catch (e: IOException) {
                Logger2.warn("DatabaseLoader", "Download crosswalks for $country failed")
            }

        }
        if (pedestrian != null) {
            result.points.addAll(pedestrian.points)
        } else {
            pedestrian = loadCached(context, country, bounds, canc, getCacheFilePath(context, country, CROSSWALK_DIR), CROSSWALK_DIR)
            if (pedestrian != null) {
                result.points.addAll(pedestrian.points)
            } else {
                Logger2.warn("DatabaseLoader", "Can't load local crosswalk base for " + country)
            }
        }
    }

    /**
     * The cached file is used if it exists and parses; otherwise the bundled resource is tried.
     */
    fun loadCached(context: Context, country: String, bounds: DoubleArray?, canc: ActivityContract?, cache: String, folder: String): PointBaseSnapshot? {
        if (DatabaseLoader.isReadable(cache)) {
            val cached = DatabaseLoader.fromCache(context, country, bounds, canc, cache, folder)
            if (cached != null) {
                return cached
            }
        }
        return DatabaseLoader.fromAssets(context, country, bounds, folder)
    }

    /**
     * Maps a lowercase country code to a bundled base. An unlisted code, a code in another case,
     * or a crosswalk request for any country other than "ru" leaves resource at 0 and returns
     * null. On success the snapshot date is set to a fixed value instead of the parse time.
     */
    fun fromAssets(context: Context, country: String, location: DoubleArray?, folder: String): PointBaseSnapshot? {
        var resource = 0
        Logger2.info("DatabaseLoader", "fromAssets, $country")

        if (folder == CROSSWALK_DIR) {
            if ("ru" == country) {
                resource = R.raw.cams_7_ru // Pedestrian crossings for Russia
            }

        } else {
            when (country) {
                "ad" -> resource = R.raw.cams_ad // Andorra
                "ae" -> resource = R.raw.cams_ae // United Arab Emirates
                "am" -> resource = R.raw.cams_am // Armenia
                "ao" -> resource = R.raw.cams_ao // Angola
                "ar" -> resource = R.raw.cams_ar // Argentina
                "at" -> resource = R.raw.cams_at // Austria
                "au" -> resource = R.raw.cams_au // Australia
                "az" -> resource = R.raw.cams_az // Azerbaijan
                "ba" -> resource = R.raw.cams_ba // Bosnia & Herzegovina
                "be" -> resource = R.raw.cams_be // Belgium
                "bg" -> resource = R.raw.cams_bg // Bulgaria
                "bj" -> resource = R.raw.cams_bj // Benin
                "bm" -> resource = R.raw.cams_bm // Bermuda
                "br" -> resource = R.raw.cams_br // Brazil
                "bs" -> resource = R.raw.cams_bs // Bahamas
                "by" -> resource = R.raw.cams_by // Belarus
                "bz" -> resource = R.raw.cams_bz // Belize
                "ca" -> resource = R.raw.cams_ca // Canada
                "ch" -> resource = R.raw.cams_ch // Switzerland
                "cn" -> resource = R.raw.cams_cn // China
                "co" -> resource = R.raw.cams_co // Colombia
                "cy" -> resource = R.raw.cams_cy // Cyprus
                "cz" -> resource = R.raw.cams_cz // Czech Republic
                "de" -> resource = R.raw.cams_de // Germany
                "dk" -> resource = R.raw.cams_dk // Denmark
                "dz" -> resource = R.raw.cams_dz // Algeria
                "ee" -> resource = R.raw.cams_ee // Estonia
                "eg" -> resource = R.raw.cams_eg // Egypt
                "es" -> resource = R.raw.cams_es // Spain
                "eu" -> resource = R.raw.cams_eu // Europe
                "fi" -> resource = R.raw.cams_fi // Finland
                "fr" -> resource = R.raw.cams_fr // France
                "gb" -> resource = R.raw.cams_gb // United Kingdom
                "ge" -> resource = R.raw.cams_ge // Georgia
                "gf" -> resource = R.raw.cams_gf // French Guiana
                "gp" -> resource = R.raw.cams_gp // Guadeloupe
                "gr" -> resource = R.raw.cams_gr // Greece
                "hk" -> resource = R.raw.cams_hk // Hong Kong SAR China
                "hr" -> resource = R.raw.cams_hr // Croatia
                "hu" -> resource = R.raw.cams_hu // Hungary
                "ie" -> resource = R.raw.cams_ie // Ireland
                "il" -> resource = R.raw.cams_il // Israel
                "ir" -> resource = R.raw.cams_ir // Iran
                "is" -> resource = R.raw.cams_is // Iceland
                "it" -> resource = R.raw.cams_it // Italy
                "jp" -> resource = R.raw.cams_jp // Japan
                "kg" -> resource = R.raw.cams_kg // Kyrgyzstan
                "kw" -> resource = R.raw.cams_kw // Kuwait
                "kz" -> resource = R.raw.cams_kz // Kazakhstan
                "li" -> resource = R.raw.cams_li // Liechtenstein
                "lt" -> resource = R.raw.cams_lt // Lithuania
                "lu" -> resource = R.raw.cams_lu // Luxembourg
                "lv" -> resource = R.raw.cams_lv // Latvia
                "ma" -> resource = R.raw.cams_ma // Morocco
                "md" -> resource = R.raw.cams_md // Moldova
                "mf" -> resource = R.raw.cams_mf // Saint Martin
                "mk" -> resource = R.raw.cams_mk // Macedonia
                "mt" -> resource = R.raw.cams_mt // Malta
                "mx" -> resource = R.raw.cams_mx // Mexico
                "my" -> resource = R.raw.cams_my // Malaysia
                "nl" -> resource = R.raw.cams_nl // Netherlands
                "no" -> resource = R.raw.cams_no // Norway
                "nz" -> resource = R.raw.cams_nz // New Zealand
                "om" -> resource = R.raw.cams_om // Oman
                "ph" -> resource = R.raw.cams_ph // Philippines
                "pl" -> resource = R.raw.cams_pl // Poland
                "pt" -> resource = R.raw.cams_pt // Portugal
                "py" -> resource = R.raw.cams_py // Paraguay
                "qa" -> resource = R.raw.cams_qa // Qatar
                "re" -> resource = R.raw.cams_re // Reunion
                "ro" -> resource = R.raw.cams_ro // Romania
                "rs" -> resource = R.raw.cams_rs // Serbia
                "ru" -> resource = R.raw.cams_ru // Russia
                "sa" -> resource = R.raw.cams_sa // Saudi Arabia
                "se" -> resource = R.raw.cams_se // Sweden
                "si" -> resource = R.raw.cams_si // Slovenia
                "sk" -> resource = R.raw.cams_sk // Slovakia
                "sm" -> resource = R.raw.cams_sm // San Marino
                "th" -> resource = R.raw.cams_th // Thailand
                "tj" -> resource = R.raw.cams_tj // Tajikistan
                "tm" -> resource = R.raw.cams_tm // Turkmenistan
                "tr" -> resource = R.raw.cams_tr // Turkey
                "tw" -> resource = R.raw.cams_tw // Taiwan
                "ua" -> resource = R.raw.cams_ua // Ukraine
                "us" -> resource = R.raw.cams_us // United States of America
                "uz" -> resource = R.raw.cams_uz // Uzbekistan
                "ve" -> resource = R.raw.cams_ve // Venezuela
            }

        }
        if (resource == 0) {
            return null
        }
        val result: PointBaseSnapshot?
        var stream: InputStream? = null
        stream = context.resources.openRawResource(resource)
        result = if (".csv".endsWith(".xml")) {
            parseXml(stream, location, AnalyticsHelper.DataSource.Assets)
        } else {
            // The bundled read uses a cancel source that never cancels and no cache writing, while
            // location still filters and shifts the points as usual.
            fromCsv(context, stream, location, country, false, NoCancelFlagHolder(), "", AnalyticsHelper.DataSource.Assets)
        }
        result?.date = 1730993885822L
        try {
            stream.close()
        } catch (e: IOException) {
            Logger2.error("DatabaseLoader", "stream close", e)
        }

        return result
    }

    /**
     * Reads a bundled XML base with a cancel source that never cancels, turning IO and XML parse
     * errors into null.
     */
    fun parseXml(stream: InputStream, location: DoubleArray?, src: AnalyticsHelper.DataSource): PointBaseSnapshot? {
        try {
            return RadarXmlReader.Instance.readRadarPoints(stream, location, src, NoCancelXmlFlagHolder())
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        }

        return null
    }


}
