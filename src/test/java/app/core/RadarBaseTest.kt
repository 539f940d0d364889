/*
 * Parses a sample radar base from the test resources and checks the points' ids, types, one
 * point's latitude and speed, and the base date. The three sample points are then used to check
 * RadarUtils' distance and bearing math against hand-computed values.
 */
package app.core

import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.tracking.gui.PointType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class RadarBaseTest {
    @Test
    fun baseIsParsedAndDistanceAndBearingAreKnown() {
        // The resource is read through the class loader, and `use` closes the stream once parsing
        // returns. The `!!` fails the test if the reader returns null.
        val base = javaClass.classLoader!!.getResourceAsStream("radar-base-sample.xml").use {
            RadarXmlReader.Instance.readRadarPoints(it, null, AnalyticsHelper.DataSource.Assets, null)!!
        }
        assertEquals(listOf(101L, 102L, 103L), base.points.map { it.id })
        assertEquals(listOf(PointType.Camera, PointType.PublicTransport, PointType.Police), base.points.map { it.type })
        assertEquals(55.7648, base.points[1].latitude, 1e-9)
        assertEquals(40, base.points[1].speed)
        // base.date is epoch milliseconds. Reading it in a UTC calendar keeps the year, month and
        // day checks the same on machines in any time zone.
        val date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = base.date }
        assertEquals(2026, date.get(Calendar.YEAR))
        assertEquals(Calendar.DECEMBER, date.get(Calendar.MONTH))
        assertEquals(15, date.get(Calendar.DAY_OF_MONTH))

        // 0.009 degrees of latitude at 55.76 N is about 1002 m; the second point lies due north
        // of the first, the third due east
        val (first, north, east) = base.points
        assertEquals(1002f, RadarUtils.distanceMeters(first.latitude, first.longitude, north.latitude, north.longitude), 3f)
        // The reference point is the second coordinate pair. A point due north of it gives 0 and a
        // point due east gives 90, so the bearing runs from the second pair toward the first.
        assertEquals(0, RadarUtils.computeBearing(north.latitude, north.longitude, first.latitude, first.longitude))
        assertEquals(90, RadarUtils.computeBearing(east.latitude, east.longitude, first.latitude, first.longitude))
    }
}
