package app.core

/** A screen that WarningDistanceDialog tells of the chosen warning distance (-1 is automatic). */
interface WarningDistanceListener {
    fun onWarningDistanceChanged(newDistance: Int)
}
