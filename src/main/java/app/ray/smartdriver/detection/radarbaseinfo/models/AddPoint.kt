/*
 * Carries a new point for merging: besides the cid, change log and device id kept by MergePoint,
 * it holds the point's fields, turning the raw type code into a PointType and the coordinates into
 * a WarnLocation.
 */
package app.ray.smartdriver.detection.radarbaseinfo.models

import app.ray.smartdriver.tracking.gui.PointType

class AddPoint(
    cid: Int,
    name: String,
    speed: Int,
    type: Int,
    direction: Int,
    dirtype: Int,
    rank: Float,
    changeLog: String,
    deviceId: String,
    longitude: Float,
    latitude: Float
) :
    MergePoint(cid, changeLog, deviceId) {

    var name: String = name
    var speed: Int = speed
    var direction: Int = direction
    var dirtype: Int = dirtype
    var rank: Float = rank
    var type: PointType
    var location: WarnLocation

    init {
        this.type = PointType.Companion.fromValue(type)
        this.location = WarnLocation(longitude, latitude)
    }
}
