package app.ray.smartdriver.settings.gui

/** Stored and passed as [value]; [fromValue] gives Always for an unknown value. */
enum class ShowWidget(val value: Int) {
    Always(0), OnAlert(1);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): ShowWidget = entries.firstOrNull { it.value == value } ?: Always
    }
}
