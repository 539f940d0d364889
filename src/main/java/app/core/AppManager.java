package app.core;

import app.ray.smartdriver.camera.recorder.CameraRecorder;

/**
 * What the container's manager (the Application) answers: whether a ride runs, stopping it and its
 * recording, and error reports.
 */
public interface AppManager {
    boolean isRunning();

    void setRideRunning(boolean running);

    /** Stops the ride (and its recording); the listener gets the recorder's result. */
    void stop(String from, CameraRecorder.ResultListener listener);

    /** Stops the recording; the listener gets the recorder's result. */
    void stopRecording(String from, CameraRecorder.ResultListener listener);

    void report(String message, boolean isError, Throwable error, int recorderState, String details);

    boolean isVolumeCheckNeeded();

    void setVolumeCheckNeeded(boolean needed);
}
