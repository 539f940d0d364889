/*
 * Loads a stored track, fits a map to its sampled positions and draws it in a ride row. One
 * coroutine fills missing labels on IO. Another moves the camera, draws the line and shows the
 * live map, which a cached snapshot replaces once loading finishes.
 */
package app.ray.smartdriver.history

import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import app.core.AppContainer
import app.core.Track
import kotlinx.coroutines.launch
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.Dispatchers

internal suspend fun updateMapTrack(
    track: Track,
    adapter: AccountAdapter,
    titleView: TextView,
    map: GoogleMap,
    holder: AccountAdapter.RideHolder
) {
    val positions = AppContainer.storage.radarRepository.getTrackById(track.uid!!).positions
    // Only every second position is used for bounds and drawing
    val positionsArray = positions.filterIndexed { index, _ -> index % 2 == 0 }.toTypedArray()

    // Empty positions make minByOrNull return null and the !! throw. A single kept point gives a
    // zero-size bounds with both corners equal.
    val minLat = positionsArray.minByOrNull { it.latitude }!!.latitude
    val maxLat = positionsArray.maxByOrNull { it.latitude }!!.latitude
    val minLon = positionsArray.minByOrNull { it.longitude }!!.longitude
    val maxLon = positionsArray.maxByOrNull { it.longitude }!!.longitude

    val mapBound = LatLngBounds(
        LatLng(minLat, minLon),
        LatLng(maxLat, maxLon)
    )

    if (track.title == null) {
        adapter.scope.launch(Dispatchers.IO) {
            adapter.updateMapLabels(positionsArray, titleView, track)
        }
    }

    adapter.scope.launch {
        // The 15 is padding in pixels between the track's bounds and the map edges.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(mapBound, 15))
        AccountAdapter.drawTrack(positionsArray, map)
        map.setOnMapLoadedCallback {
            // Replace the live map with a bitmap snapshot of it
            map.snapshot { bitmap ->
                holder.mapPlaceholder.setImageBitmap(bitmap)
                holder.mapPlaceholder.visibility = View.VISIBLE
                holder.map.visibility = View.INVISIBLE
                adapter.scope.launch(Dispatchers.IO) {
                    adapter.cacheMapImage(bitmap, track)
                }
            }
        }
        // Normal map type
        map.mapType = GoogleMap.MAP_TYPE_NORMAL
        // These lines run before the load callback fires, so the live map shows first and the
        // callback later hides it behind the snapshot.
        holder.map.visibility = View.VISIBLE
        holder.mapPlaceholder.visibility = View.GONE
        holder.mapLoading.visibility = View.GONE
    }
}
