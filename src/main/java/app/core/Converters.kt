package app.core

import app.ray.smartdriver.fines.model.DocumentType
import app.ray.smartdriver.fines.model.MapBox
import app.ray.smartdriver.fines.model.PaymentStatus
import org.joda.time.DateTime

/**
 * Room type converters of the app database. These are the ones FinesDaoImpl calls; a date is kept
 * as epoch milliseconds (0 for none), a map box as "swLat,swLng,neLat,neLng".
 */
class Converters {
    fun fromDateTime(date: DateTime?): Long = date?.millis ?: 0L

    fun toDateTime(millis: Long?): DateTime? = if (millis == null || millis == 0L) null else DateTime(millis)

    fun fromDocumentType(type: DocumentType?): Int? = type?.ord

    fun toDocumentType(ord: Int?): DocumentType? = ord?.let { DocumentType.get(it) }

    fun fromPaymentStatus(status: PaymentStatus?): Int? = status?.ord

    fun toPaymentStatus(ord: Int?): PaymentStatus? = ord?.let { PaymentStatus.get(it) }

    fun fromMapBox(box: MapBox?): String? =
        box?.let { "${it.swLatitude},${it.swLongitude},${it.neLatitude},${it.neLongitude}" }

    fun toMapBox(value: String?): MapBox? =
        value?.split(',')?.map { it.toDouble() }?.let { MapBox(it[0], it[1], it[2], it[3]) }
}
