package app.core

/** A Track with its Position rows (Room relation on Position.track_id). */
data class TrackWithPositions(
    val track: Track,
    val positions: List<Position>
)
