/*
 * Wraps a base string together with a list of MergePoint items, which may mix subtypes.
 */
package app.ray.smartdriver.detection.radarbaseinfo.models

class MergeRequest(var  base: String, private val list: List<MergePoint>)
