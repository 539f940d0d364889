package app.ray.smartdriver.history

import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import app.core.AppContainer
import app.core.Track
import kotlinx.coroutines.launch
import app.core.b13
import app.core.eg0
import app.core.ut1

internal suspend fun updateMapTrack(
    track: Track,
    adapter: AccountAdapter,
    titleView: TextView,
    map: b13,
    holder: AccountAdapter.RideHolder
) {
    val positions = AppContainer.instance.database.trackDao.getTrackById(track.uid).positions
    // Only every second position is used for bounds and drawing
    val positionsArray = positions.filterIndexed { index, _ -> index % 2 == 0 }.toTypedArray()

    // Null on an empty array, so the !! throws for a track with no positions. Keeping even indices
    // means 5 positions give 3 points; one point gives a zero-size bound.
    val minLat = positionsArray.minByOrNull { it.latitude }!!.latitude
    val maxLat = positionsArray.maxByOrNull { it.latitude }!!.latitude
    val minLon = positionsArray.minByOrNull { it.longitude }!!.longitude
    val maxLon = positionsArray.maxByOrNull { it.longitude }!!.longitude

    val mapBound = LatLngBounds(
        LatLng(minLat, minLon),
        LatLng(maxLat, maxLon)
    )

    // The title is built only when missing, in its own coroutine, so drawing does not wait for it.
    if (track.title == null) {
        adapter.scope.launch(ut1.b()) {
            updateTitle(adapter, positionsArray, titleView, track)
        }
    }

    adapter.scope.launch {
        map.d(eg0.a(mapBound, 15))
        AccountAdapter.drawTrack(positionsArray, map)
        map.f {
            // Replace the live map with a bitmap snapshot of it
            map.g { bitmap ->
                holder.mapPlaceholder.setImageBitmap(bitmap)
                holder.mapPlaceholder.visibility = View.VISIBLE
                holder.map.visibility = View.INVISIBLE
                adapter.scope.launch(ut1.a()) {
                    drawSnapshot(adapter, bitmap, track)
                }
            }
        }
        // Normal map type
        map.e(1)
        // These run right after the callbacks are registered; the snapshot callback later shows
        // the placeholder and hides the map again.
        holder.map.visibility = View.VISIBLE
        holder.mapPlaceholder.visibility = View.GONE
        holder.mapLoading.visibility = View.GONE
    }
}
