package app.ray.smartdriver.settings

/** Stored and passed as [value]; [fromValue] gives Any for an unknown value. */
enum class SpeedCameraOptions(val value: Int) {
    Any(0), FiveBelowLimit(1), Over20(2), OverLimitBy1(3), OverLimitBy10(4);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): SpeedCameraOptions = entries.firstOrNull { it.value == value } ?: Any
    }
}
