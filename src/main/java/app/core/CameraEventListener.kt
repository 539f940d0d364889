package app.core

import android.content.Context

/** Hears the renderer's preview surface size. */
interface CameraEventListener {
    fun onPreviewSizeChanged(context: Context, width: Int, height: Int)
}
