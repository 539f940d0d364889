package app.core

import android.content.Context
import android.os.Environment
import java.io.File

/** Where the app keeps its files on shared storage: recorded GPS tracks (smart_driver_track_*.txt). */
object AppStorage {

    fun getDirectory(): File = Environment.getExternalStorageDirectory()

    fun trackDirectory(): File = File(getDirectory(), "tracks")

    fun getStoragePath(context: Context): String = trackDirectory().absolutePath

    @Volatile
    private var replaying = false

    /**
     * Demo ride: feeds the track file chosen as location source (Settings2 "locationSource") to
     * [listener], one fix a second, until [stop]. A line holds latitude, longitude and optionally
     * speed (m/s) and bearing, separated by commas or spaces.
     */
    fun attach(context: Context, listener: android.location.LocationListener) {
        val file = File(trackDirectory(), Settings2.get(context).locationSource)
        if (!file.isFile) return
        replaying = true
        for (line in file.readLines()) {
            if (!replaying) break
            val values = line.split(',', ' ', ';', '\t').mapNotNull { it.trim().toDoubleOrNull() }
            if (values.size < 2) continue
            val location = app.ray.smartdriver.testdata.FakeLocation(android.location.LocationManager.GPS_PROVIDER, System.currentTimeMillis()).apply {
                latitude = values[0]
                longitude = values[1]
                if (values.size > 2) speed = values[2].toFloat()
                if (values.size > 3) bearing = values[3].toFloat()
                accuracy = 5f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
            }
            listener.onLocationChanged(location)
            Thread.sleep(1000)
        }
        replaying = false
    }

    fun stop() {
        replaying = false
    }

    /** Developer mode records each fix to today's track file, in the format [attach] reads. */
    fun saveLocation(context: Context, location: android.location.Location) {
        if (!Settings2.get(context).isDeveloper) return
        try {
            val dir = trackDirectory()
            dir.mkdirs()
            val day = org.joda.time.DateTime.now().toString("yyyyMMdd")
            File(dir, "smart_driver_track_$day.txt")
                .appendText("${location.latitude},${location.longitude},${location.speed},${location.bearing}\n")
        } catch (e: java.io.IOException) {
            Logger2.warn("AppStorage", e)
        }
    }
}
