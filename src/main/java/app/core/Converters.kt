/*
 * Each converter pair turns a field into a column value and back, with enums stored as their ord,
 * value or ordinal number. Null passes through as null, except that fromDateTime turns it into 0.
 */
package app.core

import app.ray.smartdriver.fines.model.DocumentType
import app.ray.smartdriver.fines.model.MapBox
import app.ray.smartdriver.fines.model.PaymentStatus
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import app.ray.smartdriver.tracking.gui.PointType
import org.joda.time.DateTime
import org.joda.time.Duration

/**
 * Room type converters of the app database, for FinesDaoImpl and TrackDatabaseImpl; a date is kept
 * as epoch milliseconds (0 for none), a map box as "swLat,swLng,neLat,neLng".
 */
class Converters {
    fun fromDateTime(date: DateTime?): Long = date?.millis ?: 0L

    /**
     * Treats 0 as no date, so a DateTime exactly at the epoch is stored as 0 and reads back as
     * null; for example, fromDateTime(null) is 0 and toDateTime(0) is null.
     */
    fun toDateTime(millis: Long?): DateTime? = if (millis == null || millis == 0L) null else DateTime(millis)

    fun fromDocumentType(type: DocumentType?): Int? = type?.ord

    fun toDocumentType(ord: Int?): DocumentType? = ord?.let { DocumentType.get(it) }

    fun fromPaymentStatus(status: PaymentStatus?): Int? = status?.ord

    fun toPaymentStatus(ord: Int?): PaymentStatus? = ord?.let { PaymentStatus.get(it) }

    fun fromMapBox(box: MapBox?): String? =
        box?.let { "${it.swLatitude},${it.swLongitude},${it.neLatitude},${it.neLongitude}" }

    /**
     * Expects exactly four comma-separated numbers, e.g. "55.7,37.5,55.8,37.7" gives MapBox(55.7,
     * 37.5, 55.8, 37.7); fewer parts or a non-number throws.
     */
    fun toMapBox(value: String?): MapBox? =
        value?.split(',')?.map { it.toDouble() }?.let { MapBox(it[0], it[1], it[2], it[3]) }

    /**
     * Unlike fromDateTime, keeps null as null instead of 0.
     */
    fun dateTimeToLong(date: DateTime?): Long? = date?.millis

    fun longToDateTime(millis: Long): DateTime = DateTime(millis)

    fun durationToLong(duration: Duration?): Long? = duration?.millis

    fun longToDuration(millis: Long?): Duration? = millis?.let { Duration(it) }

    fun pointTypeToInt(type: PointType?): Int? = type?.value

    fun intToPointType(value: Int?): PointType? = value?.let { PointType.fromValue(it) }

    fun directionTypeToInt(type: RadarPoint.PointDirectionType?): Int? = type?.ordinal

    /**
     * Indexes values() by the stored ordinal, so reordering the enum's constants changes what
     * stored rows mean, and an out-of-range number throws.
     */
    fun intToDirectionType(ordinal: Int?): RadarPoint.PointDirectionType? =
        ordinal?.let { RadarPoint.PointDirectionType.values()[it] }
}
