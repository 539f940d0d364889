/*
 * Counts overlapping requests under the object's lock and posts to a LiveData whether any is still
 * running.
 */
package app.core

import androidx.lifecycle.MutableLiveData

/** Counts running requests; [state] is true while any runs. */
class ProgressTracker(private val tag: String) {
    private val state = MutableLiveData(false)
    private var running = 0

    fun state(): MutableLiveData<Boolean> = state

    @Synchronized
    fun start() {
        running++
        Logger2.debug(tag, "progress start, running $running")
        state.postValue(true)
    }

    @Synchronized
    fun stop() {
        // Extra stop calls are ignored, so the count never drops below zero.
        if (running > 0) running--
        Logger2.debug(tag, "progress stop, running $running")
        state.postValue(running > 0)
    }
}
