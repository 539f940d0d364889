package app.ray.smartdriver.settings

/** Stored and passed as [value]; [fromValue] gives Auto for an unknown value. */
enum class BluetoothMode(val value: Int) {
    Auto(0), Handset(1), Speaker(2);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): BluetoothMode = entries.firstOrNull { it.value == value } ?: Auto
    }
}
