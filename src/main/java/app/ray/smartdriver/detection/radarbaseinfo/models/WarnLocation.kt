/*
 * Holds a position shaped like a GeoJSON Point: type "Point" and a coordinates list of longitude
 * then latitude, either of which may be null.
 */
package app.ray.smartdriver.detection.radarbaseinfo.models

class WarnLocation(longitude: Float?, latitude: Float?) {
    var coordinates: ArrayList<Float?>
    var type: String? = "Point"

    init {
        coordinates = arrayListOf<Float?>(longitude, latitude)
    }

    /**
     * Compares type and coordinates element by element, so null matches only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as WarnLocation

        if (type != other.type) return false
        if (coordinates != other.coordinates) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + coordinates.hashCode()
        return result
    }
}
