package app.ray.smartdriver.quicklaunch

/** Stored and passed as [value]; [fromValue] gives Default for an unknown value. */
enum class QuickLaunchType(val value: Int) {
    Default(0), Icon(1), Boot(2), Bluetooth(3), Launcher(4);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): QuickLaunchType = entries.firstOrNull { it.value == value } ?: Default
    }
}
