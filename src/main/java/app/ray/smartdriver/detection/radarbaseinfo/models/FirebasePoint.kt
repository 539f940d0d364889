/*
 * Flat, mutable form of a radar point for the Firebase Realtime Database. RadarPoint's enums are
 * stored here as their Int ord codes, so the record holds only primitives. The no-arg constructor
 * and var fields let the database mapper build and fill instances. The other constructors copy an
 * instance or take all fields, with the direction type given either as a PointDirectionType or as
 * a raw Int. RadarPoint's FirebasePoint constructor maps these codes back into enums.
 */
package app.ray.smartdriver.detection.radarbaseinfo.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
class FirebasePoint() {

    /**
     * These defaults are Any (0) and Firebase (2), so a record read without these fields keeps
     * those codes.
     */
    var dirType: Int = RadarPoint.PointDirectionType.Any.ord
    var source: Int = RadarPoint.Source.Firebase.ord
    var id: Long = 0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var type: Int = 0
    var speed: Int = 0
    var direction: Int = 0
    var rank: Float = 0f
    var distance: Int = 0
    var angle: Int = 0

    constructor(point: FirebasePoint) : this() {
        id = point.id
        source = point.source
        latitude = point.latitude
        longitude = point.longitude
        type = point.type
        speed = point.speed
        dirType = point.dirType
        direction = point.direction
        rank = point.rank
        distance = point.distance
        angle = point.angle
    }

    constructor(
        id: Long,
        latitude: Double,
        longitude: Double,
        type: Int,
        speed: Int,
        dirType: RadarPoint.PointDirectionType,
        direction: Int,
        rank: Float,
        distance: Int,
        angle: Int,
        source: RadarPoint.Source
    ) : this() {
        this.id = id
        this.source = source.ord
        this.latitude = latitude
        this.longitude = longitude
        this.type = type
        this.speed = speed
        this.dirType = dirType.ord
        this.direction = direction
        this.rank = rank
        this.distance = distance
        this.angle = angle
    }

    constructor(
        id: Long,
        latitude: Double,
        longitude: Double,
        type: Int,
        speed: Int,
        dirType: Int,
        direction: Int,
        rank: Float,
        distance: Int,
        angle: Int,
        source: RadarPoint.Source
    ) : this() {
        this.id = id
        this.source = source.ord
        this.latitude = latitude
        this.longitude = longitude
        this.type = type
        this.speed = speed
        // Only codes 1 to 4 are kept as given; any other value, such as 7 or -1, is stored as
        // Any's code 0, without the logging that PointDirectionType.get does.
        this.dirType = when (dirType) {
            1 -> RadarPoint.PointDirectionType.Front
            2 -> RadarPoint.PointDirectionType.TwoFronts
            3 -> RadarPoint.PointDirectionType.Back
            4 -> RadarPoint.PointDirectionType.FrontAndBack
            else -> RadarPoint.PointDirectionType.Any
        }.ord
        this.direction = direction
        this.rank = rank
        this.distance = distance
        this.angle = angle
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as FirebasePoint
        if (id != other.id) return false
        // Doubles and floats are compared with compareTo, so NaN equals NaN while 0.0 and -0.0
        // differ.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (type != other.type) return false
        if (rank.compareTo(other.rank) != 0) return false
        if (distance != other.distance) return false
        if (angle != other.angle) return false
        if (speed != other.speed) return false
        if (direction != other.direction) return false
        if (source != other.source) return false
        if (dirType != other.dirType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + type
        // -0.0f != +0.0f is false, so both zeros contribute 0; rank 0f and -0f hash alike while
        // equals still tells them apart, which keeps equal objects hashing alike.
        result = 31 * result + (if (rank != +0.0f) rank.hashCode() else 0)
        result = 31 * result + distance
        result = 31 * result + angle
        result = 31 * result + speed
        result = 31 * result + dirType
        result = 31 * result + direction
        result = 31 * result + source
        return result
    }
}
