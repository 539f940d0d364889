/*
 * Describes a rectangular map area by its south-west and north-east corners. It converts to a
 * LatLngBounds and can pass through a Parcel. fromDivision builds a square around a point by
 * moving diagonally from the centre with computeOffset, which finds a destination point on a
 * sphere.
 */
package app.ray.smartdriver.fines.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

data class MapBox(
    val swLatitude: Double,
    val swLongitude: Double,
    val neLatitude: Double,
    val neLongitude: Double
) : Parcelable {

    /**
     * LatLngBounds expects the south-west corner first, and it rejects a south latitude above the
     * north one.
     */
    fun toBounds(): LatLngBounds =
        LatLngBounds(
            LatLng(swLatitude, swLongitude),
            LatLng(neLatitude, neLongitude)
        )

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MapBox> = object : Parcelable.Creator<MapBox> {
            override fun createFromParcel(parcel: Parcel) = MapBox(parcel)
            override fun newArray(size: Int) = arrayOfNulls<MapBox>(size)
        }

        // используется при получении границ по ширине и долготе гибдд
        fun computeOffset(from: LatLng, distance: Double, heading: Double): LatLng {
            // Metres divided by the Earth radius of 6371009 m give an angle in radians, so 14142 m
            // is about 0.00222 rad.
            val dist = distance / 6371009.0
            val head = Math.toRadians(heading)
            val fromLat = Math.toRadians(from.latitude)
            val fromLng = Math.toRadians(from.longitude)
            val cosDistance = Math.cos(dist)
            val sinDistance = Math.sin(dist)
            val sinFromLat = Math.sin(fromLat)
            val cosFromLat = Math.cos(fromLat)
            // Sine of the destination latitude from the spherical law of cosines for the start
            // latitude, angular distance and heading.
            val sinLat = cosDistance * sinFromLat + sinDistance * cosFromLat * Math.cos(head)
            // atan2 gives the longitude change with the correct sign for headings west and east.
            val dLng = Math.atan2(sinDistance * cosFromLat * Math.sin(head), cosDistance - sinFromLat * sinLat)
            return LatLng(Math.toDegrees(Math.asin(sinLat)), Math.toDegrees(fromLng + dLng))
        }

        fun fromDivision(latitude: Double, longitude: Double): MapBox {
            // Radius in metres, so the square reaches about 10 km from the centre on each side.
            val radius = 10000.0
            return getBoundsMapStr(latitude, longitude, radius)
        }

        fun getBoundsMapStr(lat: Double, lng: Double, radius: Double): MapBox {
            val center = LatLng(lat, lng)
            // Moving r·√2 along the diagonal places each corner about r north or south and r east
            // or west of the centre. With r of 10000 m the move is 14142 m, and the box is about
            // 20 km across.
            val trueD: Double = Math.sqrt(2.0) * radius
            val southWest = computeOffset(center, trueD, 225.0)
            val northEast = computeOffset(center, trueD, 45.0)
            return MapBox(southWest.latitude, southWest.longitude, northEast.latitude, northEast.longitude)
        }
    }

    /**
     * Reads the four corner values in the order writeToParcel writes them.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble()
    )

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(swLatitude)
        parcel.writeDouble(swLongitude)
        parcel.writeDouble(neLatitude)
        parcel.writeDouble(neLongitude)
    }
}
