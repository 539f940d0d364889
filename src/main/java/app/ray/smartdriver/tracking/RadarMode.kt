package app.ray.smartdriver.tracking

/** Stored and passed as [value]; [fromValue] gives Car for an unknown value. */
enum class RadarMode(val value: Int) {
    Car(0), Moto(1);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): RadarMode = entries.firstOrNull { it.value == value } ?: Car
    }
}
