/*
 * Merge item whose only added field is a rank difference, rankDiff.
 */
package app.ray.smartdriver.detection.radarbaseinfo.models

class RatePoint(cid: Int, changeLog: String, rankDiff : Float,  deviceId : String ) :
    MergePoint(cid, changeLog, deviceId ) {

    var  rankDiff: Float = rankDiff

}
