package app.ray.smartdriver.settings

/** Stored and passed as [value]; [fromValue] gives BySettings for an unknown value. */
enum class BackgroundMode(val value: Int) {
    Off(0), BySettings(1), Always(2);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): BackgroundMode = entries.firstOrNull { it.value == value } ?: BySettings
    }
}
