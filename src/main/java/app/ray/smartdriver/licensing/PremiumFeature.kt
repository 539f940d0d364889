package app.ray.smartdriver.licensing

/** Stored and passed as [value]; [fromValue] gives All for an unknown value. */
enum class PremiumFeature(val value: Int) {
    All(0), Video(1), Voice(2), Background(3), NoAds(4), Update(5);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): PremiumFeature = entries.firstOrNull { it.value == value } ?: All
    }
}
