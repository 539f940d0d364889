/*
 * Keeps one current UI state, starting at Background, and passes each change to the registered
 * listeners. The warning listener is held separately, and whether it is set is what isAttached
 * reports.
 */
package app.core

import android.content.Context
import app.ray.smartdriver.ui.CurrentUiState
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Where the app is shown now (ride screen as radar or recorder, car launcher, background) and the
 * screen that shows warnings; listeners hear each change.
 */
class DefaultUiStateHolder : UiStateHolder {
    /**
     * Copy-on-write, so notifying iterates a snapshot and a listener may register during a
     * callback without breaking the loop.
     */
    private val listeners = CopyOnWriteArrayList<UiStateListener>()
    private var state = CurrentUiState.Background
    private var warningListener: WarningListener? = null

    override fun getCurrentUiState(): CurrentUiState = state

    override fun getWarningListener(): WarningListener? = warningListener

    override fun setWarningListener(listener: WarningListener?) {
        warningListener = listener
    }

    override fun applyUiState(context: Context, state: CurrentUiState) {
        // Setting the same state again is ignored, so listeners hear only real transitions.
        if (this.state == state) return
        Logger2.debug("UiState", "${this.state} -> $state")
        this.state = state
        for (listener in listeners) listener.onUiStateChanged(context, state)
    }

    override fun isAttached(): Boolean = warningListener != null

    /**
     * The contains check keeps a listener from being added, and so notified, twice.
     */
    override fun registerListener(listener: UiStateListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun shouldShowEndRide(): Boolean =
        state == CurrentUiState.Background || state == CurrentUiState.Launcher
}
