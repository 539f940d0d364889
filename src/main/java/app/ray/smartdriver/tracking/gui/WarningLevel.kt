package app.ray.smartdriver.tracking.gui

/** How close a warning is, as CameraIndicator shows it. */
enum class WarningLevel {
    LowLevel, MediumLevel, HighLevel
}
