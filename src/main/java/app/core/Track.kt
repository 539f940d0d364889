package app.core

import org.joda.time.DateTime

/** Room entity of one ride (table Track); economy, missed economy and fines are embedded. */
data class Track(
    val uid: Long?,
    val beginTime: DateTime,
    val endTime: DateTime,
    val distance: Int?,
    val cameraAlerts: Int?,
    val cameraSpeedExceeds: Int?,
    val cameraMissedAlerts: Int?,
    val economy: Economy2?,
    val missedEconomy: Economy2?,
    val fines: Economy2?,
    val havePremium: Boolean,
    val title: String?
)
