/*
 * Runs each submitted task immediately on the calling thread, through one shared stateless
 * instance, so exceptions from the task reach the caller of execute.
 */
package app.core;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    @Override // java.util.concurrent.Executor
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
