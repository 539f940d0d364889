package app.ray.smartdriver.statistic

/** Stored and passed as [value]; [fromValue] gives LastRide for an unknown value. */
enum class StatisticsPeriod(val value: Int) {
    LastRide(0), All(1);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): StatisticsPeriod = entries.firstOrNull { it.value == value } ?: LastRide
    }
}
