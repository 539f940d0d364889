package app.core

import app.ray.smartdriver.settings.gui.ShowWidget

/** A screen that ShowWidgetDialog tells of the chosen option. */
interface ShowWidgetListener {
    fun onShowWidgetChanged(value: ShowWidget)
}
