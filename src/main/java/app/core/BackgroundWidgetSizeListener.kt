package app.core

import app.ray.smartdriver.settings.gui.BackgroundWidgetSize

/** A screen that BackgroundWidgetSizeDialog tells of the chosen size. */
interface BackgroundWidgetSizeListener {
    fun onBackgroundWidgetSizeChanged(value: BackgroundWidgetSize)
}
