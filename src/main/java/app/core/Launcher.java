package app.core;

import androidx.work.impl.StartStopToken;

/**
 * Starts or stops the work of a token; DelayedTokenScheduler calls it when a token times out.
 */
public interface Launcher {
    void launch(StartStopToken token, int reason);
}
