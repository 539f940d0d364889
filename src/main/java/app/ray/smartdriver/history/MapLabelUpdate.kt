/*
 * Reverse-geocodes the first and last filtered positions of a track into one address each, builds
 * a title from their localities, then shows it in the given TextView on the main dispatcher and
 * stores it for the track on the default dispatcher. The array must not be empty, since first()
 * and last() throw on an empty one. A failed lookup is logged and counts as a missing address.
 */
package app.ray.smartdriver.history

import android.location.Address
import android.location.Geocoder
import android.widget.TextView
import app.core.AppContainer
import app.core.CoroutineDispatchers
import app.core.Logger2
import app.core.Position
import app.core.Track
import kotlinx.coroutines.launch

suspend fun AccountAdapter.updateMapLabels(
    positionsFiltered: Array<Position>,
    titleView: TextView,
    track: Track
) {
    val geocoder = Geocoder(context)
    val startPosition = positionsFiltered.first()
    val start: Address? = try {
        with(startPosition) {
            geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()
        }
    } catch (e: Exception) {
        Logger2.error("History", e)
        null
    }
    val endPosition = positionsFiltered.last()
    val end: Address? = try {
        with(endPosition) {
            geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()
        }
    } catch (e: Exception) {
        Logger2.error("History", e)
        null
    }
    // Equal localities give that locality, for example both "X" give "X"; two different non-null
    // ones give "A ➟ B"; anything else gives an empty title.
    val title = when {
        start != null && start.locality == end?.locality -> start.locality
            ?: ""

        start?.locality != null &&
                end?.locality != null -> start.locality + " ➟ " + end.locality

        else -> ""
    }
    scope.launch(CoroutineDispatchers.getMainDispatcher()) {
        titleView.text = title
    }
    scope.launch(CoroutineDispatchers.defaultDispatcher) {
        AppContainer.instance.getPointStorage().radarRepository
            .setTrackTitle(track.uid!!, title)
    }
}
