package app.ray.smartdriver.history

internal object TrackTimeComparator : (Long?, Long?) -> Int {
    /**
     * Both values must be non-null; they are compared in their natural order.
     */
    override fun invoke(start: Long?, finish: Long?): Int = start!!.compareTo(finish!!)
}
