package app.ray.smartdriver.tracking.gui.controls

/** Which end of CameraIndicator fills first. */
enum class IndicatorDirection {
    LeftLoRight, RightToLeft
}
