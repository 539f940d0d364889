package app.core

/** When the last fix at driving speed (20 km/h or more) came in; LocationTracker reports each one. */
object DrivingMonitor {
    @Volatile
    var lastDrivingMillis = 0L
        private set

    fun onDriving() {
        lastDrivingMillis = System.currentTimeMillis()
    }
}
