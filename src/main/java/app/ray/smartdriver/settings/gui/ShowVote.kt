package app.ray.smartdriver.settings.gui

/** Stored and passed as [value]; [fromValue] gives NotVoted for an unknown value. */
enum class ShowVote(val value: Int) {
    Always(0), NotVoted(1), OnlyNewAndMobile(2);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): ShowVote = entries.firstOrNull { it.value == value } ?: NotVoted
    }
}
