package app.core

import app.ray.smartdriver.detection.radarbaseinfo.models.MergePoint

/**
 * The user's point operations waiting for the legacy merge (Storage.getPointsToSync): the merge
 * entries, the last operation id read, and the ids of the points they belong to.
 */
class SyncResult(val points: List<MergePoint>, val operationId: Long, val ids: List<Int>)
