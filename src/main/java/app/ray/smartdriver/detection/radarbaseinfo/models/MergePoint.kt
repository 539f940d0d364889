/*
 * Common fields of AddPoint, EditPoint and RatePoint: cid, change log, device id.
 */
package app.ray.smartdriver.detection.radarbaseinfo.models

open class MergePoint(var cid : Int, var changeLog : String, var deviceId : String)
