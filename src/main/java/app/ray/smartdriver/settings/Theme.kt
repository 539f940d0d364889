package app.ray.smartdriver.settings

/** Stored and passed as [value]; [fromValue] gives Auto for an unknown value. */
enum class Theme(val value: Int) {
    Light(0), Dark(1), Black(2), Auto(3);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): Theme = entries.firstOrNull { it.value == value } ?: Auto
    }
}
