package app.ray.smartdriver.tracking.gui

/** Background of a camera warning: red while the driver is over the camera's limit. */
enum class WarningBackgroundColor { Default, Red }
