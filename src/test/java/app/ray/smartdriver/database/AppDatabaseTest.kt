/*
 * Builds the app's Room database on a file named "app.db" and writes one ride with one position
 * through the location DAO. It reads them back and checks the title, distance, economy and
 * latitude, that the latest-ride query returns this ride, and that a station query over a wide box
 * finds nothing in an empty table.
 */
package app.ray.smartdriver.database

import androidx.room.Room
import app.core.Economy2
import app.core.Position
import app.core.Track
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app database "app.db" opens through AppDatabase_Impl and a ride with a position round-trips. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    @Test
    fun trackAndPositionRoundTrip() {
        // allowMainThreadQueries lets the DAO calls below run on the test thread, where Room would
        // otherwise throw.
        val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java, "app.db")
            .allowMainThreadQueries().build()
        val rides = db.locationDao()
        val begin = DateTime(1_700_000_000_000L)
        val economy = Economy2(2, 1000f, "RUB", 0, Duration.ZERO)
        // The uid is null so the database assigns one, and insertTrack returns it; the position
        // below is linked to the ride through that id.
        val trackId = rides.insertTrack(Track(null, begin, begin.plusMinutes(30), 12000, 3, 1, 0, economy, null, null, false, "Ride"))
        rides.insertPosition(Position(0, trackId, 55.75, 37.61, 16.5f, 0f, begin.plusMinutes(1), 5f, 90f, null, null, null, false, null, null))

        val kept = rides.getTrackById(trackId)
        assertEquals("Ride", kept.track.title)
        assertEquals(12000, kept.track.distance)
        assertEquals(economy, kept.track.economy)
        assertEquals(1, kept.positions.size)
        assertEquals(55.75, kept.positions[0].latitude, 1e-9)
        assertEquals(trackId, rides.getLastTrack(1)[0].uid)
        // The box spans latitude 0 to 90 and longitude 0 to 180, but no stations were inserted, so
        // the expected size is 0.
        assertEquals(0, db.settingsDao().getStationsInBounds(0.0, 0.0, 90.0, 180.0).size)
        db.close()
    }
}
