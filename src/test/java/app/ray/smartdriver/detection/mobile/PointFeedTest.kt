package app.ray.smartdriver.detection.mobile

import app.core.GeoTile
import app.ray.smartdriver.detection.radarbaseinfo.models.FirebasePoint
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The points feed that MobilePointsSync follows: a point another user wrote in a neighbour tile
// reaches a listener on that tile as a FirebasePoint, and its removal is heard by id.
@RunWith(RobolectricTestRunner::class)
class PointFeedTest {
    @Test
    fun pointWrittenInNeighbourTileIsHeard() {
        val here = GeoTile(55.7522, 37.6156)
        assertEquals(here, GeoTile(55.7599, 37.6001))
        val added = ArrayList<FirebasePoint>()
        val removed = ArrayList<Long>()
        val listener = object : ChildEventListener {
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                added.add(snapshot.getValue(FirebasePoint::class.java)!!)
            }
            override fun onChildRemoved(snapshot: DataSnapshot) {
                removed.add(snapshot.child("id").getValue(java.lang.Long.TYPE) as Long)
            }
            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onCancelled(error: DatabaseError) {}
        }
        val db = FirebaseDatabase.getInstance()
        val refs = (0 until 9).map { db.getReference("points/" + here.getNeighbourKey(it)) }
        refs.forEach { it.addChildEventListener(listener) }

        val other = GeoTile(55.86, 37.72)
        assertEquals(here.getNeighbourKey(8), other.getNeighbourKey(4))
        val point = FirebasePoint(77L, 55.86, 37.72, 2, 60, RadarPoint.PointDirectionType.Front, 90, 1f, 500, 18, RadarPoint.Source.Firebase)
        db.getReference("points/" + other.getNeighbourKey(4)).child("77").setValue(point)
        assertEquals(1, added.size)
        assertEquals(77L, added[0].id)
        assertEquals(55.86, added[0].latitude, 1e-9)
        assertEquals(60, added[0].speed)

        db.getReference("points/" + other.getNeighbourKey(4)).child("77").removeValue()
        assertEquals(listOf(77L), removed)
        refs.forEach { it.removeEventListener(listener) }
    }
}
