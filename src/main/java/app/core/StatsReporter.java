/*
 * Receives ad event and timing reports, along with start, stop, restore, pause and resume
 * lifecycle callbacks.
 */
package app.core;

import android.os.Bundle;

public interface StatsReporter {

    void reportEvent(int type, int code, AdEventType adEventType, long timeSinceAdViewLoad, int auxData);
    void reportTiming(int type, int code, int timeSinceFirstEvent, long timeSinceAdViewLoad, int auxData);

    void onStart();
    void onStop();

    void onRestore(Bundle state);
    void onPause();
    void onResume();
}
