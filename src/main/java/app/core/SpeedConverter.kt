package app.core

/** Speeds as Location gives them (m/s) in km/h. */
object SpeedConverter {
    @JvmStatic
    fun toKmh(metersPerSecond: Float): Float = metersPerSecond * 3.6f
}
