/*
 * Carries a change to a point's name, speed and type, with the raw type code converted through
 * PointType.fromValue.
 */
package app.ray.smartdriver.detection.radarbaseinfo.models

import app.ray.smartdriver.tracking.gui.PointType

class EditPoint(cid: Int, name: String, speed: Int, type: Int, changeLog: String, deviceId: String) :
    MergePoint(cid, changeLog, deviceId) {

    var name: String =  name
    var speed: Int =  speed
    var type: PointType =  PointType.Companion.fromValue(type)
}
