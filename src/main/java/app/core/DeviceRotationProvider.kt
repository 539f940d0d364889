package app.core

import android.content.Context

/**
 * The display rotation last seen by a screen (Surface.ROTATION_*), passed on to its listeners
 * (the recorder turns its video with it).
 */
class DeviceRotationProvider {
    /** Gets the display rotation whenever it changes. */
    interface RotationListener {
        fun setRotation(context: Context, rotation: Int)
    }

    private val listeners = java.util.concurrent.CopyOnWriteArrayList<RotationListener>()

    var rotation = 0
        private set

    fun addListener(listener: RotationListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: RotationListener) {
        listeners.remove(listener)
    }

    fun updateRotation(context: Context, rotation: Int) {
        if (this.rotation == rotation) return
        this.rotation = rotation
        for (listener in listeners) listener.setRotation(context, rotation)
    }
}
