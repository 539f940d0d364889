/*
 * Handles the end of a camera recording. The recorder's result callback switches to the UI thread
 * and runs a shared static routine that resets the activity's recording flags and redraws its view
 * selection.
 */
package app.ray.smartdriver.tracking.gui

import android.content.Context
import app.core.AppContainer
import app.core.Logger2
import app.ray.smartdriver.camera.recorder.CameraRecorder

class RecordingStopListener(val activity: RideActivity, val context: Context?) : CameraRecorder.ResultListener {
    override fun onResult(success: Boolean, errorCode: Int) {
        activity.runOnUiThread { finishStopRecording(success, activity, context) }
    }

    companion object {

        @JvmStatic
        fun finishStopRecording(success: Boolean, activity: RideActivity, context: Context?) {
            Logger2.debug("RideActivity", "stopRecordingReceive: success $success")

            val c = AppContainer.instance
            activity.isShowStartRide = !c.manager.isRunning()
            RideActivity.helper.onRecordingStopped()
            activity.recordingStopped = true
            activity.result = false
            // The context must be non-null at this point, or `!!` throws.
            activity.updateViewSelection(context!!, c.uiStateProvider.currentUiState, true)
        }

    }
}
