package app.core

import org.joda.time.DateTime

/** Room entity of one recorded video file of a ride (table Video). */
data class TrackVideo(
    val uid: Long,
    val trackId: Long?,
    val beginTime: DateTime,
    val trackBeginTime: DateTime,
    val endTime: DateTime,
    val filename: String?,
    val isProtected: Boolean,
    val latitude: Double?,
    val longitude: Double?
)
