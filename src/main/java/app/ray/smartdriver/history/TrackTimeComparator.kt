package app.ray.smartdriver.history

internal object TrackTimeComparator : (Long?, Long?) -> Int {
    /**
     * Both values must be non-null; toInt() keeps only the low 32 bits of the difference.
     */
    override fun invoke(start: Long?, finish: Long?): Int = (start!! - finish!!).toInt()
}
