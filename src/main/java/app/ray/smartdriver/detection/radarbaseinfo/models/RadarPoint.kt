/*
 * Mutable model of a warning point with position, PointType, speeds, direction, rank, confirmation
 * and the source it came from. It can be built from raw fields, with the direction as an Int code
 * or a PointDirectionType. It can also be copied from another RadarPoint or converted from a
 * FirebasePoint, whose Int codes for source and direction are mapped back into the nested enums.
 * The no-arg constructor leaves type and dirType unset, so both must be assigned before equals,
 * hashCode or the copy constructor read them. Equality and hashing cover all thirteen stored
 * fields.
 */
package app.ray.smartdriver.detection.radarbaseinfo.models

import app.core.Logger2
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.tracking.gui.PointType

import com.google.firebase.database.Exclude
import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
open class RadarPoint {
    var id: Long = 0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    lateinit var type: PointType
    var speed: Int = 0
    var averageSpeed: Int = 0

    var source: Source = Source.Internet

    /**
     * Reads the double named radar_reverse_distance from the GoogleProxy singleton on each call
     * and truncates it toward zero, e.g. 150.9 becomes 150.
     */
    fun getReverseDistance(): Int {
        return GoogleProxy.getInstance().getDoubleValue("radar_reverse_distance").toInt()
    }

    var confirmed = false

    var direction: Int = 0
    var rank: Float = 0f
    var distance: Int = 0
    var angle: Int = 0
    /**
     * Excluded from Firebase mapping, so the database neither writes nor reads the direction type
     * through this property.
     */
    @Exclude
    lateinit var dirType: PointDirectionType

    /**
     * A point counts as the user's when its id is -2 or below or its source is User; e.g. id -1
     * from Internet does not, id -5 from Internet does.
     */
    fun isUserPoint(): Boolean {
        return id <= -2 || source == Source.User
    }

    constructor(
        id: Long,
        latitude: Double,
        longitude: Double,
        type: Int,
        speed: Int,
        averageSpeed: Int,
        dirType: Int,
        direction: Int,
        rank: Float,
        distance: Int,
        angle: Int,
        source: Source,
        confirmed: Boolean
    ) {
        this.id = id
        this.source = source
        this.latitude = latitude
        this.longitude = longitude
        this.type = PointType.Companion.fromValue(type)
        this.speed = speed
        this.averageSpeed = averageSpeed
        // Codes outside 1..4 silently become Any, e.g. 9 gives Any, unlike PointDirectionType.get,
        // which logs them.
        this.dirType = when (dirType) {
            1 -> PointDirectionType.Front
            2 -> PointDirectionType.TwoFronts
            3 -> PointDirectionType.Back
            4 -> PointDirectionType.FrontAndBack
            else -> PointDirectionType.Any
        }
        this.direction = direction
        this.rank = rank
        this.distance = distance
        this.angle = angle
        this.confirmed = confirmed
    }

    constructor(
        id: Long,
        latitude: Double,
        longitude: Double,
        type: Int,
        speed: Int,
        averageSpeed: Int,
        dirType: PointDirectionType,
        direction: Int,
        rank: Float,
        distance: Int,
        angle: Int,
        source: Source,
        confirmed: Boolean
    ) {
        this.id = id
        this.source = source
        this.latitude = latitude
        this.longitude = longitude
        this.type = PointType.Companion.fromValue(type)
        this.speed = speed
        this.averageSpeed = averageSpeed
        this.dirType = dirType
        this.direction = direction
        this.rank = rank
        this.distance = distance
        this.angle = angle
        this.confirmed = confirmed
    }

    constructor() {

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as RadarPoint
        if (id != other.id) return false
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (type != other.type) return false
        if (rank.compareTo(other.rank) != 0) return false
        if (distance != other.distance) return false
        if (angle != other.angle) return false
        if (speed != other.speed) return false
        if (averageSpeed != other.averageSpeed) return false
        if (direction != other.direction) return false
        if (source != other.source) return false
        if (confirmed != other.confirmed) return false
        if (dirType != other.dirType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + type.value
        // As in FirebasePoint, both float zeros add 0.
        result = 31 * result + (if (rank != +0.0f) rank.hashCode() else 0)
        result = 31 * result + distance
        result = 31 * result + angle
        result = 31 * result + speed
        result = 31 * result + averageSpeed
        // dirType adds its enum identity hash, so this value can differ between runs; source adds
        // its ordinal, which here equals its ord.
        result = 31 * result + dirType.hashCode()
        result = 31 * result + direction
        result = 31 * result + source.ordinal
        result = 31 * result + if (confirmed) 1 else 0
        return result
    }

    /**
     * FirebasePoint has no average speed or confirmation, so these start at 0 and false; an
     * unknown source code, e.g. 5, is logged by Source.get and replaced with Internet.
     */
    constructor(point: FirebasePoint) : this(
        point.id,
        point.latitude,
        point.longitude,
        point.type,
        point.speed,
        0,
        point.dirType,
        point.direction,
        point.rank,
        point.distance,
        point.angle,
        Source.get(point.source),
        false
    )

    constructor(point: RadarPoint) : this() {
        id = point.id
        source = point.source
        latitude = point.latitude
        longitude = point.longitude
        type = point.type
        speed = point.speed
        averageSpeed = point.averageSpeed
        dirType = point.dirType
        direction = point.direction
        rank = point.rank
        distance = point.distance
        angle = point.angle
        confirmed = point.confirmed
    }

    enum class PointDirectionType(val ord: Int) {
        Any(0),
        Front(1),
        TwoFronts(2),
        Back(3),
        FrontAndBack(4)
        ;

        /**
         * The string form is the numeric code, e.g. Front prints as "1", not its name.
         */
        override fun toString(): String {
            return ord.toString()
        }

        companion object {
            /**
             * Scans the entries in order; an unknown code is logged as an error and falls back to
             * Any.
             */
            fun get(ord: Int): PointDirectionType {
                for (it in PointDirectionType.entries)
                    if (it.ord == ord)
                        return it
                Logger2.error("PointDirectionType", Exception("Unknown dir type $ord"))
                return Any
            }
        }
    }


    enum class Source(val ord: Int) {
        Internet(0),
        User(1),
        Firebase(2)
        ;

        override fun toString(): String {
            return ord.toString()
        }

        companion object {
            fun get(ord: Int): Source {
                for (it in Source.entries)
                    if (it.ord == ord)
                        return it
                Logger2.error("Source", Exception("Unknown source $ord"))
                return Internet
            }
        }
    }
}
