package app.ray.smartdriver.settings.gui

/** Stored and passed as [value]; [fromValue] gives Small for an unknown value. */
enum class BackgroundWidgetSize(val value: Int) {
    Small(0), Big(1);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): BackgroundWidgetSize = entries.firstOrNull { it.value == value } ?: Small
    }
}
