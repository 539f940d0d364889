/*
 * Holds one warning object parsed by Gson, with two JSON keys renamed onto Kotlin properties, and
 * gives it value semantics. equals compares every property in turn and hashCode folds the same
 * properties into a 31-based polynomial, so instances with identical contents match as map keys or
 * set members. Equality of the nested location is left to WarnLocation's own equals.
 */
package app.ray.smartdriver.detection.radarbaseinfo.models

import com.google.gson.annotations.SerializedName

class WarnObject {

    /**
     * Gson fills this from the JSON key "_id" rather than "id".
     */
    @SerializedName("_id")
    var id: String? = null
    var cid = 0
    var type = 0
    var speed = 0
    var dirtype = 0
    var direction = 0f
    var name: String? = null
    var date: String? = null

    /**
     * The JSON key is "hasOT", so Gson reads and writes it under that name while the code uses
     * lineControl.
     */
    @SerializedName("hasOT")
    var lineControl = false
    var version: String? = null
    var location: WarnLocation? = null
    var deviceId: String? = null
    var countryCode: String? = null
    var changeLog: String? = null
    var creationDate: String? = null
    var distance = 0
    var angle = 0
    var rank = 0f

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Comparing runtime classes means a subclass instance never equals a plain WarnObject,
        // even with the same field values.
        if (o == null || javaClass != o.javaClass) return false
        val that = o as WarnObject
        if (cid != that.cid) return false
        if (type != that.type) return false
        if (speed != that.speed) return false
        if (dirtype != that.dirtype) return false
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike the ==
        // operator.
        if (java.lang.Float.compare(that.direction, direction) != 0) return false
        if (lineControl != that.lineControl) return false
        if (distance != that.distance) return false
        if (angle != that.angle) return false
        if (java.lang.Float.compare(that.rank, rank) != 0) return false
        // Null-safe check: two nulls match, while a null against a value does not; the lines below
        // repeat this for each string.
        if (if (id != null) id != that.id else that.id != null) return false
        if (if (name != null) name != that.name else that.name != null) return false
        if (if (date != null) date != that.date else that.date != null) return false
        if (if (version != null) version != that.version else that.version != null) return false
        if (if (deviceId != null) deviceId != that.deviceId else that.deviceId != null) return false
        if (if (countryCode != null) countryCode != that.countryCode else that.countryCode != null) return false
        if (if (changeLog != null) changeLog != that.changeLog else that.changeLog != null) return false
        if (if (creationDate != null) creationDate != that.creationDate else that.creationDate != null) return false
        return if (location != null) location == that.location else that.location == null
    }

    override fun hashCode(): Int {
        // With every property at its default the result is 0, since each step adds 31 times 0 plus
        // 0.
        var result = if (id != null) id.hashCode() else 0
        result = 31 * result + cid
        result = 31 * result + type
        result = 31 * result + speed
        result = 31 * result + dirtype
        // This != uses IEEE comparison, so -0.0f hashes to 0 like +0.0f; this stays consistent
        // with equals because objects that equals treats as different may still share a hash.
        result = 31 * result + if (direction != +0.0f) java.lang.Float.floatToIntBits(direction) else 0
        result = 31 * result + if (name != null) name.hashCode() else 0
        result = 31 * result + if (date != null) date.hashCode() else 0
        result = 31 * result + if (lineControl) 1 else 0
        result = 31 * result + if (version != null) version.hashCode() else 0
        result = 31 * result + if (deviceId != null) deviceId.hashCode() else 0
        result = 31 * result + if (countryCode != null) countryCode.hashCode() else 0
        result = 31 * result + if (changeLog != null) changeLog.hashCode() else 0
        result = 31 * result + if (creationDate != null) creationDate.hashCode() else 0
        result = 31 * result + distance
        result = 31 * result + angle
        result = 31 * result + if (rank != +0.0f) java.lang.Float.floatToIntBits(rank) else 0
        result = 31 * result + if (location != null) location.hashCode() else 0
        return result
    }
}
