package app.ray.smartdriver.settings.gui

/** A screen that StorageSizeDialog tells of the chosen video storage limit. */
interface StorageLimitSizeChangedListener {
    fun onStorageLimitSizeChanged(newSize: Int)
}
